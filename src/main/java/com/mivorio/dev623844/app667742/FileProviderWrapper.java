/*
 * Subclass of the support FileProvider that adds no behaviour of its own.
 */
package com.mivorio.dev623844.app667742;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
