// Stand-in for Cricket Audio's sound bank. Its own plain format: one sound a line, "name lengthMs";
// blank lines and lines starting with # are skipped. An absolute path is a file, any other an asset.
package com.crickettechnology.audio;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class Bank {
    final Map<String, Long> lengths = new HashMap<>();

    private Bank() {}

    /** Returns null when the bank cannot be read. */
    public static Bank newBank(String path) {
        Bank bank = new Bank();
        try (InputStream in = path.startsWith("/") ? new FileInputStream(path) : Ck.context.getAssets().open(path);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\s+");
                bank.lengths.put(parts[0], Long.parseLong(parts[1]));
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return bank;
    }

    public void destroy() {
        lengths.clear();
    }
}
