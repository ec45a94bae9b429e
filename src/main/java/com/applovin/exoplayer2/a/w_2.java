/*
 * Builds a GET request that reports a promotion picture as shown, and makes a new request object
 * on every call to build. The URL comes from PromotionsManager.buildPictureUrl for the picture's
 * folder and file name, with the source appended as the medium parameter. The URL is logged at
 * debug level before the request is returned.
 */
package com.applovin.exoplayer2.a;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import app.promotions.PictureFile;
import app.promotions.PromotionsManager;
import net.HttpRetryListener;

/**
 * Builds the request that reports a promotion picture as shown (kind 5), in the form of the
 * "clicked" report of PromotionClickAction.
 */
public final class w_2 implements HttpRetryListener.RequestBuilder {
    public final int kind;
    public final PromotionsManager manager;
    public final PictureFile file;
    public final String source;

    public w_2(int kind, PromotionsManager manager, PictureFile file, String source) {
        this.kind = kind;
        this.manager = manager;
        this.file = file;
        this.source = source;
    }

    @Override
    public final Net.HttpRequest build() {
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
        // The medium is joined with "&" rather than "?", so buildPictureUrl must return a URL that
        // already has a query string.
        String url = PromotionsManager.buildPictureUrl("shown", file.folderName, file.handle.name()) + "&medium=" + source;
        request.setUrl(url);
        Gdx.app.debug("PromotionsManager", "send :  " + url);
        return request;
    }
}
