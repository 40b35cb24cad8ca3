/*
 * Part of the stand-in server: plain solid-colour JPEG pictures for any picture path, sized by a
 * _WxH suffix (100x100 without one), the colour taken from the path's name.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Pictures {
	private static final Pattern SIZE = Pattern.compile("_(\\d+)x(\\d+)\\.\\w+$");

	static byte[] solid(String path) throws IOException {
		int w = 100, h = 100;
		Matcher m = SIZE.matcher(path);
		if (m.find()) {
			w = Math.min(Integer.parseInt(m.group(1)), 2000);
			h = Math.min(Integer.parseInt(m.group(2)), 2000);
		}
		String name = path.replaceAll("_\\d+x\\d+(\\.\\w+)$", "$1");
		BufferedImage image = new BufferedImage(Math.max(w, 1), Math.max(h, 1), BufferedImage.TYPE_INT_RGB);
		int rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, rgb);
			}
		}
		return jpeg(image);
	}

	static byte[] jpeg(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}
}
