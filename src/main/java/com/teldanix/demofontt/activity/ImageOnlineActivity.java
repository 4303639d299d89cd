package com.teldanix.demofontt.activity;

/**
 * Only its simple name is used, as a log tag by the online image pages.
 */
public class ImageOnlineActivity {
}
