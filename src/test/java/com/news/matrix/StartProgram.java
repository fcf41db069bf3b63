package com.news.matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start under Robolectric, its host: creates the application from the manifest and
 * prints that it started. Run it with README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    @Test
    public void start() {
        System.out.println("Application started: " + RuntimeEnvironment.getApplication().getClass().getName());
    }
}
