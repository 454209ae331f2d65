/*
 * Tests TTFParser on a minimal TrueType font built in memory, whose table directory holds only
 * cmap and maxp. One test reads back the version, the table count, the glyph count and a cmap
 * lookup; the other renames the maxp entry and expects the parser to refuse the font with an
 * IOException.
 */
package org.apache.fontbox.ttf;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.junit.Test;

public class TTFParserTest {

	/** A font with a maxp (3 glyphs) and a cmap mapping 'A' and 'B' to glyphs 1 and 2. */
	private static byte[] font(String maxpTag) {
		// 102 bytes: a 12-byte header and two 16-byte directory entries end at 44, maxp fills 44
		// to 76 and cmap 76 to 102, matching the offsets and lengths below.
		ByteBuffer font = ByteBuffer.allocate(102);
		// Header: version 1.0 as 16.16 fixed point, 2 tables, then searchRange 32, entrySelector 1
		// and rangeShift 0 for two entries.
		font.putInt(0x00010000).putShort((short) 2).putShort((short) 32).putShort((short) 1).putShort((short) 0);
		// Directory entries hold tag, checksum 0, offset and length; the second takes the tag
		// passed in.
		font.put("cmap".getBytes()).putInt(0).putInt(76).putInt(26);
		font.put(maxpTag.getBytes()).putInt(0).putInt(44).putInt(32);
		// maxp: version 1.0, numGlyphs 3 and 26 zero bytes to fill its 32-byte length.
		font.putInt(0x00010000).putShort((short) 3).put(new byte[26]);
		// cmap header version 0 with one encoding record: platform 3, encoding 1, subtable 12
		// bytes from the cmap start.
		font.putShort((short) 0).putShort((short) 1).putShort((short) 3).putShort((short) 1).putInt(12);
		// Format 6 subtable of 14 bytes: language 0, first code 'A' and 2 entries, mapping 'A' to
		// glyph 1 and 'B' to glyph 2.
		font.putShort((short) 6).putShort((short) 14).putShort((short) 0).putShort((short) 'A').putShort((short) 2)
				.putShort((short) 1).putShort((short) 2);
		return font.array();
	}

	@Test
	public void parsesTheTableDirectoryMaxpAndCmap() throws IOException {
		TrueTypeFont ttf = new TTFParser().parseTTF(new ByteArrayInputStream(font("maxp")));
		assertEquals(1.0f, ttf.getVersion(), 0f);
		assertEquals(2, ttf.getTables().size());
		assertEquals(3, ttf.getMaximumProfile().getNumGlyphs());
		CMAPEncodingEntry unicode = ttf.getCMAP().getCmaps()[0];
		assertEquals(3, unicode.getPlatformId());
		// 'B' is one past the first code, so it takes the second glyph id, 2.
		assertEquals(2, unicode.getGlyphId('B'));
	}

	@Test
	public void refusesAFontWithoutMaxp() {
		try {
			// Naming the second entry post leaves the font without maxp.
			new TTFParser().parseTTF(new ByteArrayInputStream(font("post")));
			throw new AssertionError("parsed");
		} catch (IOException e) {
			assertEquals("maxp is mandatory", e.getMessage());
		}
	}
}
