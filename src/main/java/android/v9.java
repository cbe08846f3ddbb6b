package android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Low-poly art: points on the picture's edges plus its corners, their Delaunay triangulation,
 * and each triangle painted with the source colour under it.
 */
public final class v9 {

    /** Points taken on the edges for each step of accuracy. */
    private static final int POINTS_PER_ACCURACY = 20;
    /** Colour change (Sobel, strongest channel) that makes a pixel an edge. */
    private static final int EDGE_THRESHOLD = 64;

    private v9() {
    }

    /**
     * Returns the picture at scale times the source size; when out is not null it is also
     * compressed there. fill false draws outlines only.
     */
    public static Bitmap a(Bitmap src, OutputStream out, int accuracy, float scale, boolean fill,
                           Bitmap.CompressFormat format, int quality, boolean antiAlias) throws IOException {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);

        // Seed 1: the same picture and settings always give the same triangles.
        Random random = new Random(1);
        // Accuracy below 1 counts as 1; for example accuracy 5 asks for up to 100 edge points.
        int[] edges = edgePoints(pixels, w, h, Math.max(1, accuracy) * POINTS_PER_ACCURACY, random);
        int n = edges.length + 4;
        // The three extra slots after the n real points hold the outer triangle.
        double[] xs = new double[n + 3];
        double[] ys = new double[n + 3];
        // The corners are always among the points, so the triangles cover the whole picture
        // rectangle.
        double[][] corners = {{0, 0}, {w, 0}, {0, h}, {w, h}};
        for (int i = 0; i < 4; i++) {
            xs[i] = corners[i][0];
            ys[i] = corners[i][1];
        }
        for (int i = 0; i < edges.length; i++) {
            // A jitter inside the pixel keeps grid points from lying on one circle.
            xs[i + 4] = edges[i] % w + 0.25 + random.nextDouble() * 0.5;
            ys[i + 4] = edges[i] / w + 0.25 + random.nextDouble() * 0.5;
        }
        // Ten times the larger side keeps every real point well inside the outer triangle; for
        // example 100 x 50 gives m = 1000.
        double m = 10.0 * Math.max(w, h);
        xs[n] = w / 2.0 - m;
        ys[n] = -m;
        xs[n + 1] = w / 2.0 + m;
        ys[n + 1] = -m;
        xs[n + 2] = w / 2.0;
        ys[n + 2] = h + m;

        // Each side is at least one pixel, so a tiny scale still makes a bitmap.
        Bitmap result = Bitmap.createBitmap(Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Scaling the canvas lets the triangles be drawn in source coordinates.
        canvas.scale(scale, scale);
        Paint paint = new Paint(antiAlias ? Paint.ANTI_ALIAS_FLAG : 0);
        paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        Path path = new Path();
        for (int[] t : triangulate(xs, ys, n)) {
            // The triangles that reach the outer points keep the picture's borders covered; they
            // take the colour under their vertices inside the picture.
            double cx = 0;
            double cy = 0;
            int inside = 0;
            for (int v : t) {
                if (v < n) {
                    cx += xs[v];
                    cy += ys[v];
                    inside++;
                }
            }
            // n is at least 4, so the first outer triangle is always removed and inside is at
            // least 1. The clamp keeps a mean on x = w or y = h inside the array.
            int px = Math.min(w - 1, Math.max(0, (int) (cx / inside)));
            int py = Math.min(h - 1, Math.max(0, (int) (cy / inside)));
            // The colour is one pixel's, at the mean of the vertices inside the picture, not an
            // average over the area.
            paint.setColor(pixels[py * w + px]);
            // One Path is reused for every triangle; rewind empties it before each one.
            path.rewind();
            path.moveTo((float) xs[t[0]], (float) ys[t[0]]);
            path.lineTo((float) xs[t[1]], (float) ys[t[1]]);
            path.lineTo((float) xs[t[2]], (float) ys[t[2]]);
            path.close();
            canvas.drawPath(path, paint);
        }
        // compress reports failure by returning false, which is turned into an IOException.
        if (out != null && !result.compress(format, quality, out)) {
            throw new IOException("The low-poly picture could not be written");
        }
        return result;
    }

    /** Up to count pixel indexes, drawn evenly from the pixels where the colour changes. */
    private static int[] edgePoints(int[] pixels, int w, int h, int count, Random random) {
        int[] chosen = new int[count];
        int seen = 0;
        // The one-pixel border is skipped because the 3x3 Sobel window needs every neighbour.
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int strongest = 0;
                // Shifts 0, 8 and 16 read blue, green and red; alpha is ignored.
                for (int shift = 0; shift <= 16; shift += 8) {
                    int gx = channel(pixels, w, x + 1, y - 1, shift) + 2 * channel(pixels, w, x + 1, y, shift)
                            + channel(pixels, w, x + 1, y + 1, shift) - channel(pixels, w, x - 1, y - 1, shift)
                            - 2 * channel(pixels, w, x - 1, y, shift) - channel(pixels, w, x - 1, y + 1, shift);
                    int gy = channel(pixels, w, x - 1, y + 1, shift) + 2 * channel(pixels, w, x, y + 1, shift)
                            + channel(pixels, w, x + 1, y + 1, shift) - channel(pixels, w, x - 1, y - 1, shift)
                            - 2 * channel(pixels, w, x, y - 1, shift) - channel(pixels, w, x + 1, y - 1, shift);
                    // Per channel |gx| + |gy| reaches at most 1020 + 1020 = 2040.
                    strongest = Math.max(strongest, Math.abs(gx) + Math.abs(gy));
                }
                if (strongest > EDGE_THRESHOLD) {
                    // Reservoir sampling: every edge pixel has the same chance to be kept.
                    int slot = seen < count ? seen : random.nextInt(seen + 1);
                    // A slot at or past count means this pixel is not kept.
                    if (slot < count) {
                        chosen[slot] = y * w + x;
                    }
                    seen++;
                }
            }
        }
        // Fewer edge pixels than count gives a shorter array, possibly empty.
        int[] points = new int[Math.min(seen, count)];
        System.arraycopy(chosen, 0, points, 0, points.length);
        return points;
    }

    private static int channel(int[] pixels, int w, int x, int y, int shift) {
        // One 8-bit channel of the packed ARGB pixel.
        return (pixels[y * w + x] >> shift) & 0xff;
    }

    /**
     * Bowyer-Watson: the first n points are inserted one by one into the triangle of the three
     * outer points at n, n + 1 and n + 2.
     */
    private static List<int[]> triangulate(double[] xs, double[] ys, int n) {
        List<int[]> triangles = new ArrayList<>();
        List<double[]> circles = new ArrayList<>();
        add(triangles, circles, xs, ys, n, n + 1, n + 2);
        for (int p = 0; p < n; p++) {
            List<int[]> edges = new ArrayList<>();
            // Backwards, because a removal moves the last triangle, already checked, into slot i.
            for (int i = triangles.size() - 1; i >= 0; i--) {
                double[] c = circles.get(i);
                double dx = xs[p] - c[0];
                double dy = ys[p] - c[1];
                // c[2] is the squared radius, so no square root is needed; a point exactly on the
                // circle keeps the triangle.
                if (dx * dx + dy * dy < c[2]) {
                    int[] t = triangles.get(i);
                    edges.add(new int[]{t[0], t[1]});
                    edges.add(new int[]{t[1], t[2]});
                    edges.add(new int[]{t[2], t[0]});
                    int last = triangles.size() - 1;
                    // Swapping with the last entry keeps removal cheap; both lists must move
                    // together to stay index-aligned.
                    triangles.set(i, triangles.get(last));
                    circles.set(i, circles.get(last));
                    triangles.remove(last);
                    circles.remove(last);
                }
            }
            // The cavity's border is made of the edges that only one removed triangle has.
            for (int i = 0; i < edges.size(); i++) {
                int[] e = edges.get(i);
                boolean shared = false;
                for (int j = 0; j < edges.size() && !shared; j++) {
                    int[] f = edges.get(j);
                    // Edges match in either direction.
                    shared = j != i && ((e[0] == f[0] && e[1] == f[1]) || (e[0] == f[1] && e[1] == f[0]));
                }
                if (!shared) {
                    // Each border edge is joined to the new point to fill the cavity.
                    add(triangles, circles, xs, ys, e[0], e[1], p);
                }
            }
        }
        // Triangles that touch the outer points are kept; the drawing loop uses them to cover the
        // borders.
        return triangles;
    }

    private static void add(List<int[]> triangles, List<double[]> circles, double[] xs, double[] ys,
                            int a, int b, int c) {
        double ax = xs[a], ay = ys[a], bx = xs[b], by = ys[b], cx = xs[c], cy = ys[c];
        // d is zero exactly when the three points lie on one line.
        double d = 2 * (ax * (by - cy) + bx * (cy - ay) + cx * (ay - by));
        double[] circle;
        if (d == 0) {
            // A flat triangle is taken away by the next point.
            circle = new double[]{ax, ay, Double.POSITIVE_INFINITY};
        } else {
            double a2 = ax * ax + ay * ay, b2 = bx * bx + by * by, c2 = cx * cx + cy * cy;
            double ux = (a2 * (by - cy) + b2 * (cy - ay) + c2 * (ay - by)) / d;
            double uy = (a2 * (cx - bx) + b2 * (ax - cx) + c2 * (bx - ax)) / d;
            // The third value is the squared radius, compared with squared distances in
            // triangulate.
            circle = new double[]{ux, uy, (ax - ux) * (ax - ux) + (ay - uy) * (ay - uy)};
        }
        // triangles and circles are always appended together so their indexes match.
        triangles.add(new int[]{a, b, c});
        circles.add(circle);
    }
}
