package com.brivolix.loveball.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * Reads comma-separated records (no quoting). Empty lines are skipped. Columns are looked up by the
 * names of the header record.
 */
public class CsvReader {
    private final BufferedReader reader;
    private final HashMap<String, Integer> headers = new HashMap<String, Integer>();
    private String[] values = new String[0];

    public CsvReader(InputStream inputStream, Charset charset) {
        reader = new BufferedReader(new InputStreamReader(inputStream, charset));
    }

    public boolean skipLine() throws IOException {
        return reader.readLine() != null;
    }

    public boolean readHeaders() throws IOException {
        boolean read = readRecord();
        headers.clear();
        for (int i = 0; i < values.length; i++) {
            headers.put(values[i], i);
        }
        return read;
    }

    public boolean readRecord() throws IOException {
        String line;
        do {
            line = reader.readLine();
            if (line == null) {
                values = new String[0];
                return false;
            }
        } while (line.isEmpty());

        values = line.split(",", -1);
        return true;
    }

    /** Closes the reader and the stream under it. */
    public void close() {
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The value of the named column in the current record, or "" when there is no such column. */
    public String get(String header) {
        Integer index = headers.get(header);
        if (index == null || index >= values.length) {
            return "";
        }
        return values[index];
    }
}
