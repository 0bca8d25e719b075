/*
 * Parses a SubRip file once into two parallel lists, then answers position lookups against them.
 * One list holds the start and end of each cue in milliseconds, the other its text. read scans
 * line by line, and a line holding a time range opens a cue. The lines after it, joined with
 * newlines, form the cue's text, while cue numbers and other lines outside a cue are skipped.
 */
package com.lorneto.videodervidmateinstubeapp.VPlayView.subtitle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The cues of a .srt file: each "00:00:01,000 --> 00:00:02,500" line and the text lines under it,
 * up to the next blank line.
 */
public class Subtitle {

    /**
     * find is used rather than matches, so a time line with trailing text still counts. The
     * fraction may follow a comma or a dot.
     */
    private static final Pattern TIMES = Pattern.compile("(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    private final ArrayList<long[]> times = new ArrayList<>();
    private final ArrayList<String> texts = new ArrayList<>();

    public static Subtitle read(File srt) throws IOException {
        Subtitle subtitle = new Subtitle();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(srt), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = TIMES.matcher(line);
                if (matcher.find()) {
                    StringBuilder text = new StringBuilder();
                    // The blank line that closes a cue is read here and dropped; end of file also
                    // closes the last cue.
                    while ((line = reader.readLine()) != null && !line.trim().isEmpty()) {
                        text.append(text.length() > 0 ? "\n" : "").append(line);
                    }
                    subtitle.times.add(new long[]{millis(matcher, 1), millis(matcher, 5)});
                    subtitle.texts.add(text.toString());
                }
            }
        }
        return subtitle;
    }

    private static long millis(Matcher matcher, int group) {
        // Reads four groups from the given start, hours through fraction: "00:01:02,500" gives ((0
        // * 60 + 1) * 60 + 2) * 1000 + 500 = 62500.
        return ((Long.parseLong(matcher.group(group)) * 60 + Long.parseLong(matcher.group(group + 1))) * 60
                + Long.parseLong(matcher.group(group + 2))) * 1000 + Long.parseLong(matcher.group(group + 3));
    }

    /** The text of the cue showing at position ms, or "" between cues. */
    public String textAt(long position) {
        // Cues are checked in file order, and the first one covering the position wins. The end is
        // exclusive, so a cue from 1000 to 2500 shows at 2499 but not at 2500.
        for (int i = 0; i < times.size(); i++) {
            if (position >= times.get(i)[0] && position < times.get(i)[1]) {
                return texts.get(i);
            }
        }
        return "";
    }
}
