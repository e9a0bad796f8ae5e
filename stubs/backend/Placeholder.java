// Part of the stand-in for the app's backend HTTP API: placeholder art for the image addresses in
// the seed ("{base}img/NAME.png"), one plain solid colour per name.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Placeholder {
    private Placeholder() {
    }

    /** A w x h PNG of one colour picked from the name (mid-tone, so dark or light text stays readable). */
    static Backend.Raw png(String name, int w, int h) {
        w = Math.max(1, Math.min(w, 1024));
        h = Math.max(1, Math.min(h, 1024));
        int hash = name == null ? 0 : name.hashCode();
        int r = 96 + ((hash >> 16) & 0x7f);
        int g = 96 + ((hash >> 8) & 0x7f);
        int b = 96 + (hash & 0x7f);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream deflate = new DeflaterOutputStream(raw);
            byte[] row = new byte[1 + 3 * w];
            for (int x = 0; x < w; x++) {
                row[1 + 3 * x] = (byte) r;
                row[2 + 3 * x] = (byte) g;
                row[3 + 3 * x] = (byte) b;
            }
            for (int y = 0; y < h; y++) {
                deflate.write(row);
            }
            deflate.close();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(header);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return new Backend.Raw("image/png", png.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
