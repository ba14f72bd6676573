// Backend stand-in: the shared pickers: the machine catalogue, models -> specific models ->
// brands -> versions, from catalogue.json beside this class (the brands are refdata.json's brand table; a
// specific model lists the brands that have versions of it), and the entries users add through addmodel,
// kept in memory and listed from then on.
package com.quabelia.server;

import static com.quabelia.server.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class PickerApi {
    static void register(BackendServer s) {
        JsonObject catalogue;
        try (Reader r = new InputStreamReader(PickerApi.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = BackendServer.GSON.fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonArray models = catalogue.getAsJsonArray("model"), specifics = catalogue.getAsJsonArray("specific_model"),
                versions = catalogue.getAsJsonArray("version"), brands = new JsonArray();
        for (JsonElement b : s.store.table("brand").getAsJsonArray("list"))
            brands.add(entry("brand_id", b.getAsJsonObject().get("id").getAsInt(), "brand_name", b.getAsJsonObject().get("name").getAsString()));

        s.on("api/v1/province/model", c -> ok(models));
        s.on("api/v1/province/specific_model", c -> ok(where(specifics, "model_id", c.p("model_id"))));
        s.on("api/v1/province/brand", c -> {
            Set<String> made = new HashSet<>();
            for (JsonElement v : where(versions, "specific_model_id", c.p("specific_model_id"))) made.add(field(v, "brand_id"));
            JsonArray out = new JsonArray();
            for (JsonElement b : brands) if (made.contains(field(b, "brand_id"))) out.add(b);
            return ok(out);
        });
        // VersionList asks by brand alone; the pickers by brand and specific model.
        s.on("api/v1/province/version", c -> {
            JsonArray out = where(versions, "brand_id", c.p("brand_id"));
            return ok(c.p("specific_model_id").isEmpty() ? out : where(out, "specific_model_id", c.p("specific_model_id")));
        });
        // The four names of a machine the lists lack: each level is found by name or added under the one above.
        s.onUser("api/v1/province/addmodel", (c, u) -> {
            String model = c.p("model_name").trim(), specific = c.p("specific_model_name").trim(), brand = c.p("brand_name").trim(),
                    version = c.p("version_name").trim();
            JsonObject m = find(models, "model", model, new JsonObject());
            JsonObject sm = find(specifics, "specific_model", specific, under("model_id", m));
            JsonObject b = find(brands, "brand", brand, new JsonObject());
            JsonObject made = under("brand_id", b);
            made.add("specific_model_id", sm.get("specific_model_id"));
            JsonObject v = find(versions, "version", version, made);
            return ok(Collections.singletonMap("id", v.get("version_id").getAsString()));
        });
    }

    static JsonObject entry(String k1, int v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        if (k2 != null) o.addProperty(k2, v2);
        return o;
    }

    static String field(JsonElement e, String key) {
        return e.getAsJsonObject().get(key).getAsString();
    }

    /** The entries whose field has the value (as the app sends it, a string). */
    static JsonArray where(JsonArray list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) if (field(e, key).equals(value)) out.add(e);
        return out;
    }

    /** The id field of a found entry, as the parent of the next level. */
    static JsonObject under(String key, JsonObject parent) {
        JsonObject o = new JsonObject();
        o.add(key, parent.get(key));
        return o;
    }

    /** The entry named name under the parents' ids, or a new one with the next id, added to the list. */
    static JsonObject find(JsonArray list, String kind, String name, JsonObject parents) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            boolean same = name.equals(o.get(kind + "_name").getAsString());
            for (String k : parents.keySet()) same &= parents.get(k).equals(o.get(k));
            if (same) return o;
        }
        JsonObject o = entry(kind + "_id", list.size() + 1, kind + "_name", name);
        for (String k : parents.keySet()) o.add(k, parents.get(k));
        list.add(o);
        return o;
    }
}
