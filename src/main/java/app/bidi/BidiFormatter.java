/*
 * Wraps text so that it keeps its own direction inside a left-to-right or right-to-left context.
 * unicodeWrap picks the text's direction with a heuristic and may add a leading mark. It then
 * embeds the text between an embedding char and a pop char when that direction differs from the
 * context, and ends with a trailing mark. getEntryDirection and getExitDirection move a
 * DirectionalityEstimator cursor forward and backward to find the direction in force at the text's
 * start and end. They return -1 for left-to-right, 1 for right-to-left and 0 when nothing decides.
 */
package app.bidi;

import android.text.SpannableStringBuilder;

import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;

public final class BidiFormatter {
    public static final String LRM_MARK = Character.toString('\u200e');
    public static final BidiFormatter LTR;
    public static final String RLM_MARK = Character.toString('\u200f');
    public static final BidiFormatter RTL;
    /**
     * Direction of the surrounding context; unicodeWrap compares the text's direction with it to
     * choose marks and embedding.
     */
    public final boolean isRtl;
    /**
     * Bit flags; only the bit with value 2 is read, by unicodeWrap, to allow the leading mark.
     */
    public final int flags;
    public final TextDirectionHeuristicCompat heuristic;

    static {
        // Both shared instances use flags 2, so their leading marks are on, and a first-strong
        // heuristic that falls back to left-to-right.
        TextDirectionHeuristicCompat defaultHeuristic = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
        LTR = new BidiFormatter(false, 2, defaultHeuristic);
        RTL = new BidiFormatter(true, 2, defaultHeuristic);
    }

    public BidiFormatter(boolean rtlContext, int flags, TextDirectionHeuristicCompat heuristic) {
        this.isRtl = rtlContext;
        this.flags = flags;
        this.heuristic = heuristic;
    }

    /**
     * A strong char at level 0 decides at once. A non-neutral char inside an embedding ends the
     * forward scan, and the level where it was found is resolved afterward.
     */
    public static int getEntryDirection(CharSequence text) {
        DirectionalityEstimator est = new DirectionalityEstimator(text);
        est.pos = 0;
        int embeddingLevel = 0;
        // Direction of the latest embedding or override opener; a pop resets it to 0, which forces
        // the backward resolution below.
        int embeddingDir = 0;
        int firstNonEmptyEmbeddingLevel = 0;
        // Runs until a non-neutral char is seen inside an embedding or the text ends.
        while (est.pos < est.length && firstNonEmptyEmbeddingLevel == 0) {
            byte directionality;
            // Read the directionality of the next code point, stepping over surrogate pairs
            est.lastChar = est.text.charAt(est.pos);
            // A lone high surrogate comes back as its own code point with a char count of 1, so
            // pos still advances by one.
            if (Character.isHighSurrogate(est.lastChar)) {
                int codePoint = Character.codePointAt(est.text, est.pos);
                est.pos += Character.charCount(codePoint);
                directionality = Character.getDirectionality(codePoint);
            } else {
                est.pos++;
                char c = est.lastChar;
                // Chars below U+0700 read the precomputed table instead of calling
                // Character.getDirectionality.
                if (c < '\u0700') {
                    directionality = DirectionalityEstimator.DIR_TYPE_CACHE[c];
                } else {
                    directionality = Character.getDirectionality(c);
                }
            }
            switch (directionality) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    // Inside an embedding a strong char only records its level, which ends the
                    // loop without returning.
                    firstNonEmptyEmbeddingLevel = embeddingLevel;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    firstNonEmptyEmbeddingLevel = embeddingLevel;
                    break;
                case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
                    break;
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    embeddingLevel++;
                    embeddingDir = -1;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    embeddingLevel++;
                    embeddingDir = 1;
                    break;
                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                    embeddingLevel--;
                    embeddingDir = 0;
                    break;
                // Other types, such as numbers or spaces, matter only inside an embedding; at
                // level 0 the assignment keeps 0 and the scan goes on.
                default:
                    firstNonEmptyEmbeddingLevel = embeddingLevel;
                    break;
            }
        }
        // The scan ended without meeting a non-neutral char inside an embedding, so the start's
        // direction is unknown.
        if (firstNonEmptyEmbeddingLevel == 0) {
            return 0;
        }
        // Example: LRE then 'a' leaves embeddingDir at -1, so -1 is returned without the backward
        // scan.
        if (embeddingDir != 0) {
            return embeddingDir;
        }
        // After a pop, the code steps back to the opener at the recorded level. Example: RLE, LRE,
        // PDF, 'a' records level 1. Going back, PDF raises the level to 2, LRE lowers it to 1, and
        // RLE matches level 1 and returns 1.
        while (est.pos > 0) {
            switch (est.previousDirectionality()) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                        return -1;
                    }
                    embeddingLevel--;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                        return 1;
                    }
                    embeddingLevel--;
                    break;
                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                    embeddingLevel++;
                    break;
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * Scans backward from the end. A strong char at level 0 decides at once. Otherwise it keeps
     * the level of the last non-neutral char inside embeddings, and the opener met at that level
     * decides. Example: 'a', RLE, 'b', PDF returns 1.
     */
    public static int getExitDirection(CharSequence text) {
        DirectionalityEstimator est = new DirectionalityEstimator(text);
        est.pos = est.length;
        int embeddingLevel = 0;
        int lastNonEmptyEmbeddingLevel = 0;
        while (est.pos > 0) {
            switch (est.previousDirectionality()) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    // Only the first hit from the end is kept, so the recorded level belongs to
                    // the text's last non-neutral char.
                    if (lastNonEmptyEmbeddingLevel == 0) {
                        lastNonEmptyEmbeddingLevel = embeddingLevel;
                    }
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    if (lastNonEmptyEmbeddingLevel == 0) {
                        lastNonEmptyEmbeddingLevel = embeddingLevel;
                    }
                    break;
                case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
                    break;
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    // Backward, an opener closes a level and decides when it matches the recorded
                    // level; with nothing recorded, an opener at level 0 also matches.
                    if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                        return -1;
                    }
                    embeddingLevel--;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                        return 1;
                    }
                    embeddingLevel--;
                    break;
                // Seen backward, a pop opens a level.
                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                    embeddingLevel++;
                    break;
                default:
                    if (lastNonEmptyEmbeddingLevel == 0) {
                        lastNonEmptyEmbeddingLevel = embeddingLevel;
                    }
                    break;
            }
        }
        return 0;
    }

    /**
     * A null content returns null.
     */
    public final CharSequence unicodeWrap(CharSequence content, TextDirectionHeuristicCompat heuristic) {
        if (content == null) {
            return null;
        }
        // The heuristic passed in, not the heuristic field, decides the text's direction over its
        // full length.
        boolean originalIsRtl = heuristic.isRtl(content, 0, content.length());
        SpannableStringBuilder result = new SpannableStringBuilder();
        // The bit with value 2 in flags turns on the leading mark.
        boolean addMarks = (this.flags & 2) != 0;
        if (addMarks) {
            boolean textRtl;
            // The fixed RTL and LTR heuristics ignore the text, so textRtl ends up equal to
            // originalIsRtl.
            if (originalIsRtl) {
                textRtl = TextDirectionHeuristicsCompat.RTL.isRtl(content, 0, content.length());
            } else {
                textRtl = TextDirectionHeuristicsCompat.LTR.isRtl(content, 0, content.length());
            }
            // In a left-to-right context an LRM is added when the text is right-to-left or starts
            // right-to-left. In a right-to-left context an RLM is added when the text is
            // left-to-right or starts left-to-right. Otherwise nothing is added.
            result.append(!this.isRtl && (textRtl || getEntryDirection(content) == 1) ? LRM_MARK : this.isRtl && (!textRtl || getEntryDirection(content) == -1) ? RLM_MARK : "");
        }
        // Text whose direction matches the context is appended unchanged.
        if (originalIsRtl != this.isRtl) {
            // Embed the text with RLE or LRE and close the embedding with PDF
            result.append(originalIsRtl ? '\u202b' : '\u202a');
            result.append(content);
            result.append('\u202c');
        } else {
            result.append(content);
        }
        boolean textRtlForExit;
        if (originalIsRtl) {
            textRtlForExit = TextDirectionHeuristicsCompat.RTL.isRtl(content, 0, content.length());
        } else {
            textRtlForExit = TextDirectionHeuristicsCompat.LTR.isRtl(content, 0, content.length());
        }
        // The trailing mark mirrors the leading one but uses getExitDirection, and it is added
        // whatever the flags hold. Example: right-to-left text in a left-to-right formatter
        // becomes LRM, RLE, text, PDF, LRM.
        result.append(!this.isRtl && (textRtlForExit || getExitDirection(content) == 1) ? LRM_MARK : this.isRtl && (!textRtlForExit || getExitDirection(content) == -1) ? RLM_MARK : "");
        return result;
    }

    /**
     * Cursor shared by the scans. Forward reads use pos as the next index, while backward reads
     * take the char just before pos.
     */
    public static final class DirectionalityEstimator {
        // Cached directionality for characters below U+0700
        public static final byte[] DIR_TYPE_CACHE = new byte[1792];
        public char lastChar;
        public final int length;
        public int pos;
        public final CharSequence text;

        static {
            // Fills all 1792 entries once at class load, one for each char value below U+0700.
            for (int i = 0; i < DIR_TYPE_CACHE.length; i++) {
                DIR_TYPE_CACHE[i] = Character.getDirectionality(i);
            }
        }

        public DirectionalityEstimator(CharSequence text) {
            this.text = text;
            this.length = text.length();
        }

        /**
         * Reads the code point ending just before pos, moves pos back past it and returns its
         * directionality; pos must be above 0 or charAt(-1) throws.
         */
        public final byte previousDirectionality() {
            int i = this.pos - 1;
            this.lastChar = this.text.charAt(i);
            char c;
            // A paired low surrogate is read as one code point and pos drops by 2; a lone one
            // gives a count of 1, so pos drops by 1.
            if (Character.isLowSurrogate(this.lastChar)) {
                int codePoint = Character.codePointBefore(this.text, this.pos);
                this.pos -= Character.charCount(codePoint);
                return Character.getDirectionality(codePoint);
            }
            byte dir;
            this.pos--;
            c = this.lastChar;
            if (c < '\u0700') {
                dir = DIR_TYPE_CACHE[c];
            } else {
                dir = Character.getDirectionality(c);
            }
            return dir;
        }
    }
}
