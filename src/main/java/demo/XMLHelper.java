/*
 * Parses an XML configuration through SAX callbacks into ZSModel objects. startDocument creates
 * the result list, and startElement opens a new model on each config element and records the
 * current tag. characters copies that tag's accumulated text into the matching model field, and
 * endDocument appends the current model to the list. The callbacks share the model, the tag name
 * and the text buffer, so the parser must drive them in document order, and getModels should be
 * read only after parsing ends.
 */
package demo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHelper extends DefaultHandler {
    private ZSModel model;
    /**
     * Stays null until startDocument runs, so getModels returns null if it is called before
     * parsing.
     */
    private ArrayList<ZSModel> models;
    private String tagName=null;//用来记录节点的名字
    private StringBuilder text=new StringBuilder();//当前节点已读到的文字

    @Override
    public void startDocument() throws SAXException {
        //在读取文档头的时候被调用
        models=new ArrayList<ZSModel>();
        System.out.println("SAX 读取到文档头,开始解析xml");
    }
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if(localName.equals("config")){
            model =new ZSModel();
        }
        // The tag name is cleared at the element's end, so text after a closing tag is not
        // routed to the element just closed.
        this.tagName=localName;
        // Clearing the buffer keeps text from an earlier element from being prefixed to this
        // element's text.
        text.setLength(0);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        this.tagName=null;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (tagName!=null){
            text.append(ch,start,length);
            // Each chunk re-sets the field with the whole buffer so far: chunks "1." then "0"
            // store "1." first and then "1.0".
            String data=text.toString();
            // Whitespace-only text equal to exactly a newline or a tab is skipped. A value split
            // across several characters calls is joined before it is stored.
            if(tagName.equals("version")&&!data.equals("\n")&&!data.equals("\t")){
                model.setVersion(data);
            }else if(tagName.equals("gameid")&&!data.equals("\n")&&!data.equals("\t")){
                model.setGameid(data);
            }else if(tagName.equals("platform")&&!data.equals("\n")&&!data.equals("\t")){
                model.setPlatform(data);
            }else if(tagName.equals("cpid")&&!data.equals("\n")&&!data.equals("\t")){
                model.setCpid(data);
            }else if(tagName.equals("kpid")&&!data.equals("\n")&&!data.equals("\t")){
                model.setKpid(data);
            }else if(tagName.equals("area")&&!data.equals("\n")&&!data.equals("\t")){
                model.setArea(data);
            }else if(tagName.equals("channel")&&!data.equals("\n")&&!data.equals("\t")){
                model.setChannel(data);
            }
            else if(tagName.equals("adid")&&!data.equals("\n")&&!data.equals("\t")){
                model.setAdid(data);
            }
            else if(tagName.equals("adtype")&&!data.equals("\n")&&!data.equals("\t")){
                model.setAdtype(data);
            }

        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        // Adds the model created by the last config element, or null when no config element
        // appeared.
        models.add(model);
    }

    public ArrayList<ZSModel> getModels(){
        return models;
    }

    public ZSModel getModel(){
        return model;
    }
}
