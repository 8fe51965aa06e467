package com.mivorio.dev623607.app766572;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a
{
	@Override
	public void a(GlideBuilder builder)
	{
		// Decodes with full 32-bit ARGB_8888 color instead of Glide's default RGB_565.
		builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
	}
}
