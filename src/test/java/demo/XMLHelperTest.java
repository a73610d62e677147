/*
 * Feeds XML strings to XMLHelper as a SAX handler and reads back the ZSModel it builds. A config
 * element yields one model holding the text of each known child element. A document without config
 * still leaves exactly one entry in the model list, and that entry is null.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class XMLHelperTest {

    private static XMLHelper parse(String xml) throws Exception {
        XMLHelper helper = new XMLHelper();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness makes the parser fill in local names for the handler's element
        // callbacks.
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), helper);
        return helper;
    }

    @Test
    public void readsEveryFieldOfTheConfigIntoOneModel() throws Exception {
        XMLHelper helper = parse("<config>\n<version>1.0.2</version>\n<gameid>1001</gameid>\n<platform>6</platform>\n"
                + "<cpid>7</cpid>\n<kpid>10012</kpid>\n<area>3</area>\n<channel>weixin</channel>\n<adid>9</adid>\n<adtype>1</adtype>\n</config>");
        ZSModel model = helper.getModels().get(0);
        assertEquals(1, helper.getModels().size());
        assertEquals("1.0.2", model.getVersion());
        assertEquals("1001", model.getGameid());
        assertEquals("6", model.getPlatform());
        assertEquals("7", model.getCpid());
        assertEquals("10012", model.getKpid());
        assertEquals("3", model.getArea());
        assertEquals("weixin", model.getChannel());
        assertEquals("9", model.getAdid());
        assertEquals("1", model.getAdtype());

        // Indented children check that the whitespace between elements is not stored in, or
        // appended to, the values.
        ZSModel indented = parse("<config>\n    <version>1.0.2</version>\n    <gameid>1001</gameid>\n</config>\n").getModel();
        assertEquals("1.0.2", indented.getVersion());
        assertEquals("1001", indented.getGameid());
    }

    @Test
    public void aDocumentWithoutConfigGivesOneNullModel() throws Exception {
        // With no config element no model is created, yet the list still holds one null entry.
        XMLHelper helper = parse("<settings><name>x</name></settings>");
        assertEquals(1, helper.getModels().size());
        assertNull(helper.getModels().get(0));
    }
}
