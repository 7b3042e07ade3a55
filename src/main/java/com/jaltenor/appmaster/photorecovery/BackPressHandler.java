/*
 * The hook's body is empty, so a call to handle has no effect of its own.
 */
package com.jaltenor.appmaster.photorecovery;

/**
 * Back press hook shared by the screens. Home's Back is this call alone, so Back never leaves the
 * home screen; FolderActivity calls it after it has already finished itself.
 */
public class BackPressHandler {

    public static void handle() {
    }
}
