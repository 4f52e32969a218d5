package com.welteNex.WeChat;

public final class BuildConfig {
}
