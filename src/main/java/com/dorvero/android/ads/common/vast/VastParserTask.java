/*
 * Turns a VAST XML string into a VastDto and passes it, with the headers given at construction, to
 * a ParseCompleteListener. doInBackground parses the first string argument, and onPostExecute
 * hands the result, which may be null, to the listener.
 */
package com.dorvero.android.ads.common.vast;

import com.dorvero.android.ads.common.ResponseHolder;
import com.dorvero.android.ads.common.vast.dto.VastDto;
import com.dorvero.android.ads.util.BackgroundTask;

import java.util.Map;

import org.a.a.b.dm;
import org.a.a.p;

/**
 * Vast Parser used for parsing Vast xml
 * 
 */
public class VastParserTask extends BackgroundTask {

    private ResponseHolder.ParseCompleteListener listener;
    private Map<String, String> headers;

    public VastParserTask(final ResponseHolder.ParseCompleteListener listener, Map<String, String> headers) {
        this.listener = listener;
        this.headers = headers;
    }

    /**
     * Trims the first string and builds a VastDto from it through dm. Any exception is printed and
     * null is returned, so a parse failure reaches the listener as a null dto.
     */
    private static VastDto parseVast(String... str) {
        VastDto vastDto = null;

        p serializer = new dm();

        try {
            vastDto = serializer.a(VastDto.class, str[0].trim(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vastDto;
    }

    @Override
    protected final Object doInBackground(Object... arg) {
        return parseVast((String[]) arg);
    }

    @Override
    protected final void onPostExecute(Object result) {
        VastDto dto = (VastDto) result;
        listener.onParseComplete(dto, headers);
    }
}
