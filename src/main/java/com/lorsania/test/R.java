package com.lorsania.test;

/** SDK's `R` file */
public final class R {
}
