/*
 * Serves a file named by a Base64 Uri as a response body that honours a single HTTP byte range.
 * build measures the file, parses the Range header, sets the status and headers on the response,
 * and fixes start and length. writeTo later reopens the Uri, skips to start and copies length
 * bytes, so the two methods agree only through these fields.
 */
package com.brirevo.web.core;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.brirevo.web.media.ResourceUtil;
import com.common.utils.SecurityUtil;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.ResponseBody;
import com.yanzhenjie.andserver.util.MediaType;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file (content or file Uri) written whole (200) or as the byte range of the Range header (206).
 */
public class RangeStreamBody implements ResponseBody {

    private final ContentResolver resolver;
    private final Uri uri;
    /**
     * First byte to send and how many bytes to send; a length of 0 means writeTo sends nothing.
     */
    private final long start;
    private final long length;
    private final MediaType mediaType;

    private RangeStreamBody(ContentResolver resolver, Uri uri, long start, long length, MediaType mediaType) {
        this.resolver = resolver;
        this.uri = uri;
        this.start = start;
        this.length = length;
        this.mediaType = mediaType;
    }

    /**
     * url: the URL-safe Base64 of the file's Uri. Sets the status and range headers on the response.
     */
    public static RangeStreamBody build(Context context, HttpRequest request, HttpResponse response, String url) throws IOException {
        Uri uri = Uri.parse(SecurityUtil.decodeBase64(url));
        ContentResolver resolver = context.getContentResolver();
        long size = 0;
        // This stream is opened only to measure the size and is closed before the header is read.
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                throw new FileNotFoundException(uri.toString());
            }
            // A FileInputStream gives the size from its channel; any other stream is skipped to
            // its end, adding up what each skip reports until one reports 0.
            if (in instanceof FileInputStream) {
                size = ((FileInputStream) in).getChannel().size();
            } else {
                for (long n; (n = in.skip(Long.MAX_VALUE)) > 0; ) {
                    size += n;
                }
            }
        }
        // The type comes from the last path segment's extension, and an unknown extension is sent
        // as octet-stream.
        String type = ResourceUtil.getMimeType(uri.getLastPathSegment());
        MediaType mediaType = type == null ? MediaType.APPLICATION_OCTET_STREAM : MediaType.parseMediaType(type);
        response.setHeader("Accept-Ranges", "bytes");
        String range = request.getHeader("Range");
        // No Range header, or a unit other than bytes, sends the whole file with the default
        // status and a length equal to the size.
        if (range == null || !range.startsWith("bytes=")) {
            return new RangeStreamBody(resolver, uri, 0, size, mediaType);
        }
        // the first range only: "a-b", "a-" or "-suffix"
        String[] bounds = range.substring(6).split(",")[0].split("-", -1);
        long start;
        long end = size - 1;
        if (bounds[0].trim().isEmpty()) {
            // Suffix form, meaning the last N bytes: for size 1000 and "-200", start is 800 and
            // end 999, and a suffix larger than the file starts at 0.
            start = Math.max(0, size - Long.parseLong(bounds[1].trim()));
        } else {
            start = Long.parseLong(bounds[0].trim());
            if (bounds.length > 1 && !bounds[1].trim().isEmpty()) {
                // An end past the file is clamped, so for size 1000 "0-4999" becomes 0-999, and
                // "500-" keeps end 999.
                end = Math.min(end, Long.parseLong(bounds[1].trim()));
            }
        }
        // Reached when start is at or past the size, or the end is before the start; "-0" on a
        // 1000-byte file gives start 1000 and lands here.
        if (start > end) {
            response.setStatus(HttpResponse.SC_REQUESTED_RANGE_NOT_SATISFIABLE);
            response.setHeader("Content-Range", "bytes */" + size);
            return new RangeStreamBody(resolver, uri, 0, 0, mediaType);
        }
        response.setStatus(HttpResponse.SC_PARTIAL_CONTENT);
        response.setHeader("Content-Range", "bytes " + start + "-" + end + "/" + size);
        // Both bounds are inclusive, so "0-499" on 1000 bytes sends 500 bytes with Content-Range
        // bytes 0-499/1000.
        return new RangeStreamBody(resolver, uri, start, end - start + 1, mediaType);
    }

    @Override
    public boolean isRepeatable() {
        // Repeatable because every writeTo opens the Uri anew.
        return true;
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public long contentLength() {
        return length;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        // The 416 body and an empty file return without opening the Uri.
        if (length == 0) {
            return;
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                throw new FileNotFoundException(uri.toString());
            }
            long skipped = 0;
            while (skipped < start) {
                long n = in.skip(start - skipped);
                // If the stream stops skipping before start is reached, nothing is written.
                if (n <= 0) {
                    return;
                }
                skipped += n;
            }
            byte[] buffer = new byte[8192];
            long left = length;
            while (left > 0) {
                // Each read is capped at what is left, so at most length bytes go out; the int
                // cast holds because the cap is at most 8192.
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    // If the stream ends before length bytes, the copy stops there.
                    break;
                }
                output.write(buffer, 0, n);
                left -= n;
            }
        }
    }
}
