/*
 * Decodes a binary projection description from a byte array into one or two mesh tracks, or
 * returns null. m checks the header with aw. It then either walks the child entries of an outer
 * container in ax until it finds the matching one, or hands the whole buffer straight to ay. ay
 * requires version 0 and keeps either the raw payload or a dfl8-inflated copy, and az collects
 * every mesh entry decoded by aA. One y parser is passed down the chain, and each step continues
 * from where the previous one left it.
 */
package com.applovin.exoplayer2.m.a;

import androidx.annotation.Nullable;

import com.applovin.exoplayer2.l.ai;
import com.applovin.exoplayer2.l.x_2;
import com.applovin.exoplayer2.l.y;

import java.util.ArrayList;
import java.util.zip.Inflater;

final class f {

    /**
     * Decodes one mesh entry in three parts. First comes a table of floats. Next come 5-component
     * entries whose indexes into that table are zigzag deltas packed in v_bits-bit fields. Last
     * come blocks that copy chosen entries into positions (components 0 to 2) and tuv (components
     * 3 and 4). Any count or index outside its range returns null.
     */
    @Nullable
    private static e.a_2 aA(y parser) {
        int vertexCount = parser.px();
        if (vertexCount < 0 || vertexCount > 10000) {
            return null;
        }

        float[] v_buffer = new float[vertexCount];
        for (int v = 0; v < vertexCount; v++) {
            v_buffer[v] = parser.pG();
        }

        int faceCount = parser.px();
        if (faceCount < 0 || faceCount > 32000) {
            return null;
        }

        double log2 = Math.log(2.0);
        double vertexCountDouble = vertexCount;
        Double.isNaN(vertexCountDouble);
        // v_bits is ceil(log2(2 * vertexCount)), wide enough for a signed delta: for vertexCount
        // 3, log2(6) is about 2.58, so each field is 3 bits.
        int v_bits = (int) Math.ceil(Math.log(vertexCountDouble * 2.0) / log2);

        // The bit reader starts at the parser's current offset times 8, so bit decoding picks up
        // right after the faceCount just consumed.
        x_2 reader = new x_2(parser.hO());
        reader.fx(parser.il() * 8);

        float[] f_buffer = new float[faceCount * 5];
        int[] lastVertices = new int[5];
        int faceOffset = 0;

        // lastVertices holds the previous index of each of the 5 components, starting at 0, so
        // each field is a delta from the same component of the prior entry: deltas 2 then 1 give
        // indexes 2 and 3.
        for (int f = 0; f < faceCount; f++) {
            for (int v = 0; v < 5; v++) {
                int index = lastVertices[v] + fV(reader.bQ(v_bits));
                if (index >= vertexCount || index < 0) {
                    return null;
                }
                f_buffer[faceOffset] = v_buffer[index];
                lastVertices[v] = index;
                faceOffset++;
            }
        }

        // Rounds the bit position up to a byte boundary, for example 13 becomes (13 + 7) & ~7 =
        // 16.
        reader.fx((reader.il() + 7) & ~7);
        int blockCount = reader.bQ(32);
        // each block header takes at least 48 bits of the remaining data
        long remainingBits = (long) parser.hO().length * 8 - reader.il();
        // Bounding the count by the bits left keeps a corrupt header from sizing the blocks array
        // beyond what the data could hold.
        if (blockCount < 0 || blockCount > remainingBits / 48) {
            return null;
        }

        e.b[] blocks = new e.b[blockCount];
        for (int i = 0; i < blockCount; i++) {
            int blockVersion = reader.bQ(8);
            int maskBlocks = reader.bQ(8);
            int vertexCountX = reader.bQ(32);

            if (vertexCountX < 0 || vertexCountX > 128000) {
                return null;
            }

            double faceCountDouble = faceCount;
            Double.isNaN(faceCountDouble);
            // Same formula as v_bits but over faceCount; it gives the same width for every block.
            int f_bits = (int) Math.ceil(Math.log(faceCountDouble * 2.0) / log2);

            float[] positions = new float[vertexCountX * 3];
            float[] tuv = new float[vertexCountX * 2];
            // oldIndex is a running sum of deltas within this block only, restarting at 0 for each
            // block.
            int oldIndex = 0;

            for (int v = 0; v < vertexCountX; v++) {
                oldIndex += fV(reader.bQ(f_bits));
                if (oldIndex < 0 || oldIndex >= faceCount) {
                    return null;
                }

                positions[v * 3] = f_buffer[oldIndex * 5];
                positions[v * 3 + 1] = f_buffer[oldIndex * 5 + 1];
                positions[v * 3 + 2] = f_buffer[oldIndex * 5 + 2];
                tuv[v * 2] = f_buffer[oldIndex * 5 + 3];
                tuv[v * 2 + 1] = f_buffer[oldIndex * 5 + 4];
            }

            blocks[i] = new e.b(blockVersion, positions, tuv, maskBlocks);
        }

        return new e.a_2(blocks);
    }

    /**
     * Checks the int that follows the first four bytes, then calls fx(0) so that either branch in
     * m starts from offset 0.
     */
    private static boolean aw(y parser) {
        parser.fz(4);
        int cs = parser.px();
        parser.fx(0);
        return cs == 0x70726f6a; // proj
    }

    @Nullable
    private static ArrayList<e.a_2> ax(y parser) {
        // After the outer entry's first 8 bytes, child entries run up to pc; each begins with a
        // size counted from its own start, then a type.
        parser.fz(8);
        int pp = parser.il();
        int pc = parser.pk();

        while(pp < pc) {
            int op = parser.px();
            int next = op + pp;

            // A size that does not move forward, or that runs past pc, ends the walk, and ax
            // returns null.
            if (next <= pp || next > pc) {
                break;
            }

            int boxType = parser.px();
            if (boxType == 0x79746d70 || boxType == 0x6d736870) { // ytmp or mshp
                // The matched child's end offset goes to fA before ay reads the contents.
                parser.fA(next);
                return ay(parser);
            }

            parser.fx(next);
            pp = next;
        }
        return null;
    }

    @Nullable
    private static ArrayList<e.a_2> ay(y parser) {
        // Only version 0 is accepted; seven more bytes are passed over before the compression tag.
        int ver = parser.po();
        if (ver != 0) {
            return null;
        }

        parser.fz(7);
        int metadataType = parser.px();
        if (metadataType == 0x64666c38) { // dfl8, deflated data
            y inflated = new y();
            // With nowrap true, the Inflater reads raw deflate data without a zlib header. end()
            // runs on every path, including a thrown error, to free its native memory.
            Inflater inflater = new Inflater(true);
            boolean ok = false;
            try {
                ok = ai.a(parser, inflated, inflater);
            } catch (Throwable throwable) {
                inflater.end();
                throw throwable;
            }
            if (!ok) {
                inflater.end();
                return null;
            } else {
                inflater.end();
                // From here az reads the inflated copy instead of the original buffer.
                parser = inflated;
            }
        } else if (metadataType != 0x72617720) { // raw
            return null;
        }

        return az(parser);
    }

    @Nullable
    private static ArrayList<e.a_2> az(y parser) {
        ArrayList<e.a_2> tracks = new ArrayList<>();
        int pp = parser.il();
        int pc = parser.pk();

        while(pp < pc) {
            int op = parser.px();
            int next = op + pp;

            // Unlike ax, a bad size here discards every track found so far; entries of other types
            // are skipped by jumping to next.
            if (next <= pp || next > pc) {
                return null;
            }

            int trackType = parser.px();
            if (trackType == 0x6d657368) { // mesh
                e.a_2 track = aA(parser);
                if (track == null) {
                    return null;
                }
                tracks.add(track);
            }

            parser.fx(next);
            pp = next;
        }
        return tracks;
    }

    @Nullable
    public static e m(byte[] dataBuffer, int styleVar) {
        e manifest = null;

        y parser = new y(dataBuffer);
        ArrayList<e.a_2> tracks = null;
        // Data that reads past an array raises ArrayIndexOutOfBoundsException, which is swallowed
        // here and leaves tracks null, so m returns null.
        try {
            if (aw(parser)) {
                tracks = ax(parser);
            } else {
                tracks = ay(parser);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }

        if (tracks == null) {
            return null;
        }

        // Only one or two tracks build an e, each time with styleVar; zero tracks, or three or
        // more, reach default and return null.
        switch (tracks.size()) {
            case 1:
                manifest = new e(tracks.get(0), styleVar);
                break;
            case 2:
                manifest = new e(tracks.get(0), tracks.get(1), styleVar);
                break;
            default:
        }
        return manifest;
    }

    // zigzag decoding
    private static int fV(int n) {
        // Maps 0, 1, 2, 3 to 0, -1, 1, -2: for 3, (3>>1) is 1 and -(3&1) is -1, and 1 ^ -1 = -2.
        return (n>>1) ^ (-(n&1));
    }
}
