/*
 * Tries to satisfy a request from the local file cache before using the network. A cached file is
 * parsed by request type into a fresh RequestResult only when the cache mode is not 2, local
 * caching is on, a cached file is found and the expiry time is 0. A read failure deletes the file,
 * clears the response and falls back to HttpLoader.doNetAndCache. Every other case goes straight
 * to that method, and a successful read returns without it.
 */
package com.weltetia.app.reader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.weltetia.app.reader.gallery.widget.BitmapFixer;
import com.weltetia.app.reader.helpers.ByteStringCodec;

import java.io.File;
import java.io.FileInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;

final class LoadCacheStep implements ProcessStep {
    final HttpLoader owner;

    LoadCacheStep(HttpLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // Cache mode 2 skips the cache read entirely.
        if (owner.request.getCacheMode() != 2
                && owner.request.isLocalFileCache()) {
            // A null file means no cached copy exists, so control falls through to the network
            // path.
            File cacheFile = HttpLoader.findCachesFileByMd5(owner);
            if (cacheFile != null) {
                // Only an expiry time of 0 allows the file to be read; any other value falls
                // through to the network path.
                if (owner.request.getExpiredTime() == 0) {
                    // Set by any read failure so that the network is tried after the switch.
                    boolean goNext = false;

                    // A new result replaces any earlier response; types other than 2 to 5 leave it
                    // without a payload and still return below.
                    owner.response = new RequestResult(owner.config);

                    switch (owner.request.getType()) {
                        case 2:
                            new StringBuilder("id:").append(owner.request.getId()).append("- read image file -->> ");
                            try {
                                // Records the file size before decoding.
                                owner.response.fileLength = cacheFile
                                        .length();

                                Bitmap tmp = null;
                                // Decodes with the loader's bitmap options. setBitmap throws on a
                                // null bitmap, so a failed decode also ends in the catch.
                                tmp = BitmapFixer.fixBitmap(BitmapFactory.decodeFile(cacheFile
                                        .getAbsolutePath(), HttpLoader.getBitmapOptions(owner)));

                                owner.response.setBitmap(tmp);
                                owner.response.drawable = new BitmapDrawable(
                                        tmp);
                            } catch (Throwable t) {
                                // Catching Throwable also covers errors such as running out of
                                // memory while decoding; the file is deleted before the network
                                // fallback.
                                cacheFile.delete();
                                owner.response = null;
                                goNext = true;
                            }
                            break;
                        case 3:
                            new StringBuilder("id:").append(owner.request.getId()).append("- read json file -->> ");
                            FileInputStream fis = null;
                            try {
                                fis = new FileInputStream(cacheFile);

                                DocumentBuilderFactory dbf = DocumentBuilderFactory
                                        .newInstance();
                                // 不解析外部实体
                                try {
                                    // If the parser rejects these features, the empty catch keeps
                                    // the factory as it is.
                                    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                                    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                                } catch (ParserConfigurationException ignored) {
                                }
                                DocumentBuilder builder = dbf
                                        .newDocumentBuilder();
                                Document doc = builder.parse(fis);
                                // Only the root element is kept; type 3 stores no raw text.
                                owner.response.document = doc
                                        .getDocumentElement();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any parse or I/O failure deletes the cached copy so it is not
                                // read again.
                                cacheFile.delete();
                                owner.response = null;
                                goNext = true;
                            } finally {
                                try {
                                    // Errors while closing are ignored.
                                    fis.close();
                                } catch (Exception e) {
                                }
                            }
                            break;
                        case 4:
                            new StringBuilder("id:").append(owner.request.getId()).append("- read json file -->> ");
                            FileInputStream fis_1 = null;
                            try {
                                fis_1 = new FileInputStream(cacheFile);
                                // Reads the whole file as UTF-8 text, keeps it in jsonText and
                                // parses it as one JSON object; a file holding a JSON array or
                                // invalid text fails here and is deleted.
                                owner.response.jsonText = StreamUtils
                                        .readString(fis_1,
                                                "UTF-8");
                                owner.response.jsonData = new JsonNode(
                                        new JSONObject(owner.response.jsonText));
                            } catch (Exception e) {
                                e.printStackTrace();
                                cacheFile.delete();
                                owner.response = null;
                                goNext = true;
                            } finally {
                                try {
                                    fis_1.close();
                                } catch (Exception e) {
                                }
                            }
                            break;
                        case 5:
                            new StringBuilder("id:").append(owner.request.getId()).append("- read json file -->> ");
                            FileInputStream fis_2 = null;
                            try {
                                fis_2 = new FileInputStream(cacheFile);
                                // Type 5 keeps the payload as the stream that
                                // ByteStringCodec.bufferStream returns for the file.
                                owner.response.inputStream = ByteStringCodec.bufferStream(fis_2);
                            } catch (Exception e) {
                                e.printStackTrace();
                                cacheFile.delete();
                                owner.response = null;
                                goNext = true;
                            } finally {
                                try {
                                    fis_2.close();
                                } catch (Exception e) {
                                }
                            }
                            break;
                    }

                    // Only a failed read reaches the network here; the return stops a successful
                    // read from fetching again.
                    if (goNext) HttpLoader.doNetAndCache(owner);

                    return;
                }

                new StringBuilder("id:").append(owner.request.getId()).append("- local file cache time out -->> ");
            }
        }
        // Reached when caching is off, the mode is 2, no file exists or the expiry time is not 0.
        HttpLoader.doNetAndCache(owner);
    }
}
