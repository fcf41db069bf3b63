package com.lorsania.annotation;

public final class BuildConfig {
}
