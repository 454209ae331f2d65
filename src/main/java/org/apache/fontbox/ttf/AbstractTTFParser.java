package org.apache.fontbox.ttf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class containing common logic for parsing TrueType-based fonts.
 *
 */
abstract class AbstractTTFParser
{
    protected boolean isEmbedded = false;

    /**
     * True if we're parsing an embedded TTF.
     *
     * @param embedded The embedded flag.
     */
    public AbstractTTFParser(boolean embedded)
    {
        this.isEmbedded = embedded;
    }
    
    /**
     * Reads one 16-byte directory entry: a 4-character tag, then checksum, offset and length as
     * unsigned 32-bit values. Only cmap and maxp get their own classes; any other tag becomes a
     * generic TTFTable.
     */
    private TTFTable readTableDirectory(TTFDataStream data) throws IOException
    {
        // first 4 chars
        String tag = data.readString(4);

        TTFTable table = null;
        if (tag.equals(CMAPTable.TAG))
        {
            table = new CMAPTable();
        }
        else if (tag.equals(MaximumProfileTable.TAG))
        {
            table = new MaximumProfileTable();
        }
        else
        {
            table = new TTFTable();
        }

        table.setTag(tag);
        table.setCheckSum(data.readUnsignedInt());
        table.setOffset(data.readUnsignedInt());
        table.setLength(data.readUnsignedInt());
        return table;
    }

    /**
     * Parse a true type font.
     *
     * @param file The input file.
     * @return The parsed font.
     * @throws IOException If there is an error parsing the true type file.
     */
    public TrueTypeFont parseTTF(File file) throws IOException
    {
        RAFDataStream raf = new RAFDataStream(file, "r");
        try
        {
            return parseTTF( raf );
        }
        catch (IOException e)
        {
            // The font never gets the stream, so it is closed here.
            raf.close();
            throw e;
        }
    }

    /**
     * Parse a true type font.
     *
     * @param stream The input stream.
     * @return The parsed font.
     * @throws IOException If there is an error parsing the true type file.
     */
    public TrueTypeFont parseTTF(InputStream stream) throws IOException
    {
        return parseTTF( new MemoryTTFDataStream(stream));
    }

    /**
     * Parse a true type font.
     *
     * @param ttfName The path to the input file.
     * @return The parsed font.
     * @throws IOException If there is an error parsing the true type file.
     */
    public TrueTypeFont parseTTF(String ttfName) throws IOException
    {
        return parseTTF( new File(ttfName) );
    }

    /**
     * Parse a true type font.
     *
     * @param font The input stream.
     * @return The parsed font.
     * @throws IOException If there is an error parsing the true type file.
     */
    public TrueTypeFont parseTTF(TTFDataStream font) throws IOException
    {
        TrueTypeFont ttf = new TrueTypeFont(font);
        // The header is a 16.16 version, the table count, then searchRange, entrySelector and
        // rangeShift. So the directory starts at byte 12; with 10 tables it ends at 12 + 10*16 =
        // 172.
        float version = font.read32Fixed();
        ttf.setVersion(version);
        int numberOfTables = font.readUnsignedShort();
        //skip search range stuff
        font.readUnsignedShort();
        font.readUnsignedShort();
        font.readUnsignedShort();
        for( int i=0; i<numberOfTables; i++ )
        {
            TTFTable table = readTableDirectory(font);
            ttf.addTable( table );

        }
        // Table bodies are read only after the whole directory, because each one seeks to its own
        // offset.
        parseTables(ttf, font);
        return ttf;
    }

    /**
     * This will parse the tables in the true type font.
     *
     * @param ttf The font that is being parsed.
     *
     * @throws IOException If there is an error parsing the tables.
     */
    protected void parseTables(TrueTypeFont ttf, TTFDataStream data) throws IOException
    {
    	List<TTFTable> initializedTables = new ArrayList<TTFTable>();
        // maxp is read before every other table, and a font without it is rejected.
        MaximumProfileTable maxp = ttf.getMaximumProfile();
        if (maxp == null)
        {
            throw new IOException("maxp is mandatory");
        }
        data.seek(maxp.getOffset());
        maxp.initData(ttf, data);
        initializedTables.add(maxp);
        for( TTFTable table:ttf.getTables() )
        {
            // This skips maxp so it is not initialised twice.
            if (!initializedTables.contains(table))
            {
                data.seek( table.getOffset() );
                table.initData( ttf, data );
            }
        }
    }
}
