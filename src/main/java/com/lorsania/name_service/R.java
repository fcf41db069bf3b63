package com.lorsania.name_service;

/** SDK's `R` file */
public final class R {
}
