package com.evrarex;

import java.io.IOException;
import java.io.InputStream;

import unnamed.LinkHandler;

/**
 * Follows every link and opens file:///name as the resource /name of the JAR.
 */
public final class HtmlLinkListener implements LinkHandler {

    public boolean proceed() {
        return true;
    }

    public InputStream open(String url) throws IOException {
        InputStream in = null;
        if (url.startsWith("file://")) {
            in = getClass().getResourceAsStream(url.substring(7));
        }
        if (in == null) {
            throw new IOException("Not found: " + url);
        }
        return in;
    }
}
