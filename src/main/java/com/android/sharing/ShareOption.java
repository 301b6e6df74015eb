/*
 * Three fixed target apps by package name, plus Others, whose null package makes ShareAppListener
 * open a chooser.
 */
package com.android.sharing;

/**
 * Where a picture is shared: an app's package, or null for a chooser of every app that takes it.
 */
public enum ShareOption {
    WhatsApp("com.whatsapp"), Twitter("com.twitter.android"), Instagram("com.instagram.android"), Others(null);

    final String packageName;

    ShareOption(String packageName) {
	this.packageName = packageName;
    }
}
