// Stand-in for the ad SDK's HTTP client (outside code): a request whose body is decoded as an image.
package com.drateno.http.rest;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drateno.http.BaseRequest;
import com.drateno.http.RequestMethod;

public class ImageRequest extends BaseRequest<Bitmap> {
    public ImageRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public Bitmap parse(byte[] body) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
        if (bitmap == null) {
            throw new Exception("Not an image: " + getUrl());
        }
        return bitmap;
    }
}
