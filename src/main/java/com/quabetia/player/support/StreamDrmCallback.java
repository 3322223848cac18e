/*
 * Answers the DRM engine's provisioning and key requests with HTTP POSTs and returns the response
 * bodies as raw bytes. Key requests post the request data to the license URL, adding a provider
 * query parameter when one is given. Provisioning posts an empty body to the request's default
 * URL, with the request data appended as a signedRequest parameter.
 */
package com.quabetia.player.support;

import android.media.MediaDrm;
import android.text.TextUtils;

import com.google.android.exoplayer.drm.MediaDrmCallback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/** Fetches DRM provisioning and keys over HTTP. */
public class StreamDrmCallback implements MediaDrmCallback {

    private final String licenseUrl;
    private final String provider;

    public StreamDrmCallback(String licenseUrl, String provider) {
        this.licenseUrl = licenseUrl;
        this.provider = provider;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, MediaDrm.ProvisionRequest request) throws IOException {
        return post(request.getDefaultUrl() + "&signedRequest=" + new String(request.getData()), new byte[0]);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, MediaDrm.KeyRequest request) throws IOException {
        // An empty or null provider leaves the license URL unchanged.
        String url = TextUtils.isEmpty(provider) ? licenseUrl : licenseUrl + "?provider=" + provider;
        return post(url, request.getData());
    }

    private static byte[] post(String url, byte[] data) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(data);
        return connection.getInputStream().readAllBytes();
    }
}
