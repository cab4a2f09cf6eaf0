/*
 * Starts the local catalogue server, fetches its JSON catalogue through HttpHandler and checks the
 * parsed result: the count of top-level keys, the size of the Waterfall array and one tile's
 * small-image URL. A request for a file the server does not have must return null.
 */
package com.dalladex.blendme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import catalogueserver.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class HttpHandlerTest {

    @Test
    public void getsTheCatalogueFromTheServerAndNullForAMissingFile() throws Exception {
        // CatalogueServer.start returns the port, and base ends in a slash so that file paths can
        // be appended directly.
        String base = "http://127.0.0.1:" + CatalogueServer.start() + "/blendme/";
        String body = new HttpHandler().makeServiceCall(base + "blendme.json");

        JSONObject catalogue = new JSONObject(body);
        assertEquals(11, catalogue.length());
        JSONArray waterfall = catalogue.getJSONArray("Waterfall");
        assertEquals(20, waterfall.length());
        assertEquals(base + "Waterfall/waterfall10.png", waterfall.getJSONObject(9).getString("url_small"));
        assertNull(new HttpHandler().makeServiceCall(base + "Waterfall/waterfall21.png"));
    }
}
