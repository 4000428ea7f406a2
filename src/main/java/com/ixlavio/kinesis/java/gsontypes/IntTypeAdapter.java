package com.ixlavio.kinesis.java.gsontypes;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads an int leniently: null, empty or malformed values give 0, numbers may come as strings and
 * fractions are truncated ("12.7" gives 12).
 */
public class IntTypeAdapter extends TypeAdapter<Integer> {
    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        // A null Integer is written as JSON null.
        out.value(value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        // Parsed as a long first, so "12.7" and " 12 " read like plain numbers, then cast to int.
        return (int) LongTypeAdapter.readLenient(in);
    }
}
