package com.welteNex.WeChat;
