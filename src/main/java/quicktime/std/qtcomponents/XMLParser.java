/*
 * Wraps a QuickTime XML parse component, opened in the constructor by component type and subtype,
 * and parses either into an XMLDoc tree or, with flag bit 4, into event callbacks that return no
 * document. The add methods declare elements, attributes, attribute value kinds and namespaces on
 * the component, encoding Java values as byte arrays tagged with a kind code. Each handler setter
 * keeps one XMLDispatcher per event type in a field, so a replaced or removed handler's dispatcher
 * can be cleaned up. Every native call returns a short status that is passed to
 * StdQTException.checkError. The natives are bound when the class loads, through
 * XMLParserNativeLinker.
 */
package quicktime.std.qtcomponents;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.io.QTFile;
import quicktime.jdirect.QuickTimeLib;
import quicktime.qd.QDColor;
import quicktime.std.StdQTException;
import quicktime.std.comp.Component;
import quicktime.std.movies.media.DataRef;
import quicktime.util.QTUtils;
import quicktime.std.StdQTConstants5;

/**
* This class represents an XML parsing component.
*/
public final class XMLParser extends Component implements QuickTimeLib
{
  // component type 'pars', subtype 'xml '
  public XMLParser() throws QTException {
    super(StdQTConstants5.xmlParseComponentType, StdQTConstants5.xmlParseComponentSubType);
  }

  public XMLDoc parse(DataRef dataRef, boolean needUTF16, boolean parseOutside) throws StdQTException, QTException {
    // Bit 1 carries needUTF16 and bit 2 carries parseOutside, so both true gives 3 and both false
    // gives 0.
    int flags = (needUTF16 ? 1 : 0) | (parseOutside ? 2 : 0);
    // One-element array used as an out-parameter: the native writes the parsed document's
    // reference into slot 0.
    int[] xmlDocRef = { 0 };
    StdQTException.checkError(XMLParseDataRef(_ID(),QTObject.ID(dataRef), dataRef.getType(),flags,xmlDocRef));
    // The XMLDoc receives this parser as well as the document reference.
    return new XMLDoc(xmlDocRef[0],this);
  }

  public XMLDoc parse(QTFile file, boolean needUTF16, boolean parseOutside) throws StdQTException, QTException  {
    int flags = (needUTF16 ? 1 : 0) | (parseOutside ? 2 : 0);
    int[] xmlDocRef = { 0 };
    // The file is turned into a spec with read permission before it reaches the native call.
    StdQTException.checkError(XMLParseFile(_ID(),file.getFSSpec(true, QTFile.kReadPermission), flags, xmlDocRef));
    return new XMLDoc(xmlDocRef[0], this);
  }

  // flag 4 selects event based parsing, no document is returned
  public void eventParse(DataRef dataRef, boolean needUTF16, boolean parseOutside) throws StdQTException, QTException  {
    // Bit 4 is always set here, so both flags false gives 4 and both true gives 7.
    int flags = 4 | (needUTF16 ? 1 : 0) | (parseOutside ? 2 : 0);
    // The out-parameter is null because event parsing yields no document reference.
    StdQTException.checkError(XMLParseDataRef(_ID(),QTObject.ID(dataRef), dataRef.getType(),flags, null));
  }

  public void eventParse(QTFile file, boolean needUTF16, boolean parseOutside) throws StdQTException, QTException  {
    int flags = 4 | (needUTF16 ? 1 : 0) | (parseOutside ? 2 : 0);
    StdQTException.checkError(XMLParseFile(_ID(),file.getFSSpec(true, QTFile.kReadPermission),flags,null));
  }

  public int addElement(String name, int prefixID, int parent, int index) throws StdQTException  {
    // The slot is seeded with the parent and the native writes back into it; the method returns
    // whatever slot 0 holds afterwards.
    int[] ref = { parent };
    StdQTException.checkError(XMLParseAddElement(_ID(),QTUtils.String2CString(name),prefixID,ref, index));
    return ref[0];
  }

  public int addAttribute(int elementID, int prefixID, String name, int index) throws StdQTException  {
    // A zero element ID is rejected with paramErr before any native call.
    if (elementID == 0)
      throw new StdQTException(paramErr);
    // The index goes in through the slot, and the value the native writes back is returned.
    int[] ref = { index };
    StdQTException.checkError(XMLParseAddAttribute(_ID(), elementID, prefixID, QTUtils.String2CString(name), ref));
    return ref[0];
  }

  /**
   * General form that the typed overloads below call with their encoded bytes and kind code.
   */
  public void addAttributeValueKind(int elementID, int attrID, int kind, byte[] value) throws StdQTException  {
    if (elementID == 0)
      throw new StdQTException(paramErr);
    if (attrID == 0)
      throw new StdQTException(paramErr);
    StdQTException.checkError(XMLParseAddAttributeValueKind(_ID(), elementID, attrID, kind, value));
  }

  public void addAttributeValueKind(int elementID, int attrID, String value) throws StdQTException  {
    addAttributeValueKind(elementID, attrID, 0 /* string */, QTUtils.String2CString(value));
  }

  public void addAttributeValueKind(int elementID, int attrID, int value) throws StdQTException  {
    // Bytes are stored low byte first: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}, and -1 becomes
    // four 0xFF bytes.
    byte[] buf = { 0,0,0,0 };
    for (int i = 0;i < 4;i++) {
      buf[i] =(byte)(value & 0xFF);
      value = value >> 8;
    }
    addAttributeValueKind(elementID,attrID, 1 /* int32 */, buf);
  }

  public void addAttributeValueKind(int elementID, int attrID, float value) throws StdQTException  {
    // The cast drops the fraction toward zero, so only the integer part is encoded: 2.75f becomes
    // {2, 0, 0, 0} and -1.5f becomes four 0xFF bytes.
    int v = (int)value;
    byte[] buf = { 0,0,0,0 };
    for (int i = 0;i < 4;i++) {
      buf[i] = (byte)(v & 0xFF);
      v = v >> 8;
    }
    addAttributeValueKind(elementID, attrID, 2 /* fixed */, buf);
  }

  public void addAttributeValueKind(int elementID, int attrID, boolean value) throws StdQTException  {
    // Encoded as a single byte, 1 for true and 0 for false.
    addAttributeValueKind(elementID,attrID, 4 /* boolean */, new byte[] {(byte)(value ? 1 : 0)});
  }

  public void addAttributeValueKind(int elementID, int attrID, byte value) throws StdQTException  {
    // Any nonzero byte is sent as 1, so 5 becomes {1} and only 0 stays {0}.
    addAttributeValueKind(elementID, attrID, 8 /* byte */, new byte[] {(byte)(value != 0 ? 1 : 0)});
  }

  public void addAttributeValueKind(int elementID, int attrID, QDColor color) throws StdQTException  {
    // The bytes returned by getRGBColor are passed on unchanged.
    addAttributeValueKind(elementID, attrID, 16 /* color */, color.getRGBColor());
  }

  public void addAttributeValueKind(int elementID, int attrID, String[] value, boolean ordered) throws StdQTException  {
    // A null array or a null element throws NullPointerException while sizes are counted.
    int nStrings = value.length;
    int sizeStrings = 0;
    for (int i = 0;i < nStrings;i++) {
      // Each string counts its characters plus one NUL terminator.
      sizeStrings += value[i].length() + 1;
    }
    // One extra byte holds the final NUL that ends the list: {"ab", "c"} sizes to 3 + 2 + 1 = 6
    // and fills as a, b, 0, c, 0, 0; an empty array gives {0}.
    byte[] bytes = new byte[ sizeStrings + 1 ];
    int p = 0;
    for (int i = 0;i < nStrings;i++) {
      int len = value[i].length();
      // Each char is cast to a byte, keeping only its low 8 bits.
      for (int j = 0;j < len;j++)
        bytes[p++] = (byte)value[i].charAt(j);
      bytes[p++] = 0;
    }
    bytes[p++] = 0;
    // The ordered flag picks kind 64, otherwise 32.
    addAttributeValueKind(elementID, attrID, ordered ? 64 /* ordered string list */ : 32 /* unordered string list */, bytes);
  }

  /**
   * General form that the typed overloads below call; the slot seeded with the index returns the
   * value the native writes back.
   */
  public int addAttributeAndValue(int elementID, int prefixID, String name, int index, int kind, byte[] value) throws StdQTException  {
    // A zero element ID is rejected with paramErr before the native call.
    if (elementID == 0)
      throw new StdQTException(paramErr);
    int[] ref = { index };
    StdQTException.checkError(XMLParseAddAttributeAndValue(_ID(), elementID, prefixID, QTUtils.String2CString(name), ref, kind, value));
    return ref[0];
  }

  public int addAttributeAndValue(int elementID, int prefixID, String name, int index, String value) throws StdQTException  {
    return addAttributeAndValue(elementID, prefixID, name, index, 0 /* string */, QTUtils.String2CString(value));
  }

  public int addAttributeAndValue(int elementID, int prefixID, String name, int index, int value) throws StdQTException  {
    // Same low-byte-first layout as the int overload of addAttributeValueKind.
    byte[] buf = { 0,0,0,0 };
    for (int i = 0;i < 4;i++) {
      buf[i] =(byte)(value & 0xFF);
      value = value >> 8;
    }
    return addAttributeAndValue(elementID, prefixID, name, index, 1 /* int32 */, buf);
  }

  public int addAttributeAndValue(int elementID, int prefixID, String name, int index, float value) throws StdQTException  {
    // Truncates toward zero before encoding, as in the float overload of addAttributeValueKind.
    int v = (int)value;
    byte[] buf = { 0,0,0,0 };
    for (int i = 0;i < 4;i++) {
      buf[i] = (byte)(v & 0xFF);
      v = v >> 8;
    }
    return addAttributeAndValue(elementID, prefixID, name, index, 2 /* fixed */, buf);
  }

  public int addAttributeAndValue(int elementID, int prefixID, String name, int index, boolean value) throws StdQTException  {
    return addAttributeAndValue(elementID, prefixID, name, index, 4 /* boolean */, new byte[] {(byte)(value ? 1 : 0)} );
  }

  public int addAttributeAndValue(int elementID, int prefixID, String name, int index, byte value) throws StdQTException  {
    // Any nonzero byte is sent as 1.
    return addAttributeAndValue(elementID, prefixID, name, index, 8 /* byte */, new byte[] {(byte)(value != 0 ? 1 : 0)} );
  }

  public int addAttributeAndValue(int elementID, int prefixID, String name, int index, QDColor color) throws StdQTException  {
    return addAttributeAndValue(elementID, prefixID, name, index, 16 /* color */, color.getRGBColor());
  }

  public int addAttributeAndValue(int elementID, int prefixID, String name, int index, String[] value, boolean ordered) throws StdQTException  {
    // Builds the same NUL-separated, double-NUL-terminated buffer as the string-list overload of
    // addAttributeValueKind.
    int nStrings = value.length;
    int sizeStrings = 0;
    for (int i = 0;i < nStrings;i++) {
      sizeStrings += value[i].length() + 1;
    }
    byte[] bytes = new byte[sizeStrings + 1];
    int p = 0;
    for (int i = 0;i < nStrings;i++) {
      int len = value[i].length();
      for (int j = 0;j < len;j++)
        bytes[p++] = (byte)value[i].charAt(j);
      bytes[p++] = 0;
    }
    bytes[p++] = 0;
    return addAttributeAndValue(elementID, prefixID, name, index, ordered ? 64 /* ordered string list */ : 32 /* unordered string list */, bytes);
  }

  public void addNameSpace(int index, String nsURI) throws StdQTException  {
    // Zero is rejected with paramErr; the value the native writes into the slot is not returned.
    if (index == 0)
      throw new StdQTException(paramErr);
    int[] ref = { index };
    StdQTException.checkError(XMLParseAddNameSpace(_ID(), QTUtils.String2CString(nsURI), ref));
  }

  public int addNameSpace(String nsURI) throws StdQTException  {
    // The slot starts at 0, and the value the native writes into it is returned.
    int[] ref = { 0 };
    StdQTException.checkError(XMLParseAddNameSpace(_ID(), QTUtils.String2CString(nsURI), ref));
    return ref[0];
  }

  public void setOffsetAndLimit(int fileOffset, int fileLimit) throws StdQTException  {
    // Offset and limit are passed through unchanged.
    StdQTException.checkError(XMLParseSetOffsetAndLimit(_ID(),fileOffset,fileLimit));
  }

  /**
   * Dispatcher registered for start-of-document events, or null when none; kept so it can be
   * cleaned up when replaced or removed.
   */
  private XMLDispatcher startDocUPP;
  public void setStartDocumentHandler(XMLStartDocProc proc) throws StdQTException  {
    // A null handler clears the registration rather than installing anything.
    if (proc == null)
      removeStartDocumentHandler();
    else {
      // The old dispatcher is removed first, so its registration is cleared and its cleanup runs
      // before the field is overwritten.
      if (startDocUPP != null)
        removeStartDocumentHandler();
      startDocUPP = new XMLDispatcher(proc);
      StdQTException.checkError(XMLParseSetStartDocumentHandler(_ID(),startDocUPP.ID()));
    }
  }

  public void removeStartDocumentHandler() throws StdQTException  {
    // The native registration is cleared with 0 before the dispatcher is cleaned up; if this call
    // throws, the field keeps its dispatcher.
    StdQTException.checkError(XMLParseSetStartDocumentHandler(_ID(),0));
    if (startDocUPP != null) {
      startDocUPP.cleanup();
      startDocUPP = null;
    }
  }

  /**
   * Dispatcher for end-of-document events, managed with the same replace and remove order as
   * startDocUPP.
   */
  private XMLDispatcher endDocUPP;
  public void setEndDocumentHandler(XMLEndDocProc proc) throws StdQTException  {
    if (proc == null)
      removeEndDocumentHandler();
    else {
      if (endDocUPP != null)
        removeEndDocumentHandler();
      endDocUPP = new XMLDispatcher(proc);
      StdQTException.checkError(XMLParseSetEndDocumentHandler(_ID(),endDocUPP.ID()));
    }
  }

  public void removeEndDocumentHandler() throws StdQTException  {
    StdQTException.checkError(XMLParseSetEndDocumentHandler(_ID(),0));
    if (endDocUPP != null) {
      endDocUPP.cleanup();
      endDocUPP = null;
    }
  }

  /**
   * Dispatcher for start-of-element events, managed as startDocUPP.
   */
  private XMLDispatcher startElementUPP;
  public void setStartElementHandler(XMLStartElementProc proc) throws StdQTException  {
    if (proc == null)
      removeStartElementHandler();
    else {
      if (startElementUPP != null)
        removeStartElementHandler();
      startElementUPP = new XMLDispatcher(proc);
      StdQTException.checkError(XMLParseSetStartElementHandler(_ID(),startElementUPP.ID()));
    }
  }

  public void removeStartElementHandler() throws StdQTException  {
    StdQTException.checkError(XMLParseSetStartElementHandler(_ID(),0));
    if (startElementUPP != null) {
      startElementUPP.cleanup();
      startElementUPP = null;
    }
  }

  /**
   * Dispatcher for end-of-element events, managed as startDocUPP.
   */
  private XMLDispatcher endElementUPP;
  public void setEndElementHandler(XMLEndElementProc proc) throws StdQTException  {
    if (proc == null)
      removeEndElementHandler();
    else {
      if (endElementUPP != null)
        removeEndElementHandler();
      endElementUPP = new XMLDispatcher(proc);
      StdQTException.checkError(XMLParseSetEndElementHandler(_ID(),endElementUPP.ID()));
    }
  }

  public void removeEndElementHandler() throws StdQTException  {
    StdQTException.checkError(XMLParseSetEndElementHandler(_ID(),0));
    if (endElementUPP != null) {
      endElementUPP.cleanup();
      endElementUPP = null;
    }
  }

  /**
   * Dispatcher for comment events, managed as startDocUPP.
   */
  private XMLDispatcher commentUPP;
  public void setCommentHandler(XMLCommentProc proc) throws StdQTException  {
    if (proc == null)
      removeCommentHandler();
    else {
      if (commentUPP != null)
        removeCommentHandler();
      commentUPP = new XMLDispatcher(proc);
      StdQTException.checkError(XMLParseSetCommentHandler(_ID(),commentUPP.ID()));
    }
  }

  public void removeCommentHandler() throws StdQTException  {
    StdQTException.checkError(XMLParseSetCommentHandler(_ID(),0));
    if (commentUPP != null) {
      commentUPP.cleanup();
      commentUPP = null;
    }
  }

  /**
   * Dispatcher for character-data events, managed as startDocUPP.
   */
  private XMLDispatcher charDataUPP;
  public void setCharDataHandler(XMLCharDataProc proc) throws StdQTException  {
    if (proc == null)
      removeCharDataHandler();
    else {
      if (charDataUPP != null)
        removeCharDataHandler();
      charDataUPP = new XMLDispatcher(proc);
      StdQTException.checkError(XMLParseSetCharDataHandler(_ID(),charDataUPP.ID()));
    }
  }

  public void removeCharDataHandler() throws StdQTException  {
    StdQTException.checkError(XMLParseSetCharDataHandler(_ID(),0));
    if (charDataUPP != null) {
      charDataUPP.cleanup();
      charDataUPP = null;
    }
  }

  /**
   * Dispatcher for preprocessor events, managed as startDocUPP.
   */
  private XMLDispatcher preprocessorUPP;
  public void setPreprocessorHandler(XMLPreprocessorProc proc) throws StdQTException  {
    if (proc == null)
      removePreprocessorHandler();
    else {
      if (preprocessorUPP != null)
        removePreprocessorHandler();
      preprocessorUPP = new XMLDispatcher(proc);
      // Registered through the native call for preprocess-instruction handlers.
      StdQTException.checkError(XMLParseSetPreprocessInstructionHandler(_ID(),preprocessorUPP.ID()));
    }
  }

  public void removePreprocessorHandler() throws StdQTException  {
    StdQTException.checkError(XMLParseSetPreprocessInstructionHandler(_ID(),0));
    if (preprocessorUPP != null) {
      preprocessorUPP.cleanup();
      preprocessorUPP = null;
    }
  }

  public int getParseErrorLine() throws StdQTException  {
    int[] ln = { 0 };
    // A null buffer asks only for the line number.
    StdQTException.checkError(XMLParseGetDetailedParseError(_ID(),ln,null));
    return ln[0];
  }

  public String getParseErrorDescription() throws StdQTException  {
    // A 256-byte buffer receives the description, with a null line slot; QTUtils.PString2String
    // converts it starting at offset 0.
    byte[] buf = new byte[256];
    StdQTException.checkError(XMLParseGetDetailedParseError(_ID(),null,buf));
    return QTUtils.PString2String(buf,0);
  }

  /**
   * These natives are bound by the linker that the static initializer runs when the class loads.
   */
  private static native short XMLParseAddAttribute(int parser, int element, int prefixID, byte[] name, int[] ref);

  private static native short XMLParseAddAttributeAndValue(int parser, int element, int prefixID, byte[] name, int[] ref, int kind, byte[] value);

  private static native short XMLParseAddAttributeValueKind(int parser, int element, int attrID, int kind, byte[] value);

  private static native short XMLParseAddElement(int parser, byte[] name, int prefixID,int[] ref,int index);

  private static native short XMLParseAddNameSpace(int parser, byte[] s,int[] ref);

  private static native short XMLParseDataRef(int parser, int dataRef, int dataRefType, int flags,int[] retRef);

  private static native short XMLParseFile(int parser, byte[] s,int flags,int[] retRef);

  private static native short XMLParseGetDetailedParseError(int parser, int[] ln, byte[] buf);

  private static native short XMLParseSetCharDataHandler(int parser,int upp);

  private static native short XMLParseSetCommentHandler(int parser,int upp);

  private static native short XMLParseSetEndDocumentHandler(int parser,int upp);

  private static native short XMLParseSetEndElementHandler(int parser,int upp);

  private static native short XMLParseSetOffsetAndLimit(int parser, int offset, int limit);

  private static native short XMLParseSetPreprocessInstructionHandler(int parser,int upp);

  private static native short XMLParseSetStartDocumentHandler(int parser,int upp);

  private static native short XMLParseSetStartElementHandler(int parser,int upp);
  /**
   * Cached Class object that the linker looks up on first use and reuses afterwards.
   */
  static Class xmlParserClass;

  static {
    (new XMLParserNativeLinker()).establish();
  }

  /**
   * Holds whatever QTNative.linkNativeMethods returned for this class.
   */
  static Object linkage;
  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying the same
   * message.
   */
  static Class classForName(String name) { try {
    return Class.forName(name);
  } catch(ClassNotFoundException e) {
    throw new NoClassDefFoundError(e.getMessage());
  } }
}
