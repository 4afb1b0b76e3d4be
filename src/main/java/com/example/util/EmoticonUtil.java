package com.example.util;

/** One text code per emoticon asset, in the order of assets/emoticon/10.png .. 17.png. */
public class EmoticonUtil {
	public static String[] emoticonData = {"[微笑]", "[大笑]", "[害羞]", "[流泪]", "[生气]", "[惊讶]", "[点赞]", "[再见]"};
}
