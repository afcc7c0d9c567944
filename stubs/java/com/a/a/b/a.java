// Stand-in for com.a.a.b.a, an obfuscated streaming JSON reader (a Gson-style JsonReader) that no
// registry serves. It hands each call on to android.util.JsonReader; only the members
// SearchResultActivity calls are here.
package com.a.a.b;

import android.util.JsonReader;

import java.io.IOException;
import java.io.Reader;

public class a {
    private final JsonReader reader;

    public a(Reader in) {
        reader = new JsonReader(in);
    }

    /** beginObject */
    public void a() throws IOException {
        reader.beginObject();
    }

    /** endObject */
    public void b() throws IOException {
        reader.endObject();
    }

    /** hasNext */
    public boolean c() throws IOException {
        return reader.hasNext();
    }

    /** nextName */
    public String d() throws IOException {
        return reader.nextName();
    }

    /** nextString */
    public String e() throws IOException {
        return reader.nextString();
    }
}
