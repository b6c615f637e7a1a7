// Stand-in for Firebase ML Vision's recognized text: blocks of lines.
package com.google.firebase.ml.vision.text;

import java.util.ArrayList;
import java.util.List;

public class FirebaseVisionText {
    private final List<TextBlock> textBlocks = new ArrayList<>();

    /** Paragraphs (separated by blank lines) become TextBlocks, and their lines Lines. */
    FirebaseVisionText(String text) {
        for (String paragraph : text.split("\\n\\s*\\n")) {
            TextBlock block = new TextBlock();
            for (String line : paragraph.split("\\n")) {
                if (!line.trim().isEmpty()) {
                    block.lines.add(new Line(line.trim()));
                }
            }
            if (!block.lines.isEmpty()) {
                textBlocks.add(block);
            }
        }
    }

    public List<TextBlock> getTextBlocks() {
        return textBlocks;
    }

    public static class TextBlock {
        private final List<Line> lines = new ArrayList<>();

        public List<Line> getLines() {
            return lines;
        }
    }

    public static class Line {
        private final String text;

        Line(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
