/*
 * Subclasses the support FileProvider with only an explicit no-argument constructor.
 */
package com.mivorio.dev660519.app958578;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider
{
	public FileProviderWrapper()
	{
		super();
	}
}
