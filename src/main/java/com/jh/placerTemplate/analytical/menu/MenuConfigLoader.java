/*
 * Loads a menu definition written as XML, from an asset or from a file, and turns it into a list
 * of JHMenuItem objects using a SAX handler. Each completed item is added to the list, and its id
 * and name are queued in the "MainMenuView" SharedPreferences. The list is sorted by order when
 * mainmenu closes, and the preferences are committed when menu closes. The finished list then goes
 * to MenuControllerImpl.getInstance. Asset loads pass false there, so they only take effect when
 * no controller exists yet. File loads pass true, so they replace the menu held by an existing
 * controller.
 */
package com.jh.placerTemplate.analytical.menu;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
* 功能描述:
* 菜单配置加载
 */
public class MenuConfigLoader {
	
	/**
	 * Lazily created singleton, built on the first newInstance call with no locking.
	 */
	private static MenuConfigLoader instance = null;
	/**
	 * A single editor is shared by every parse, so puts made in one parse stay pending until some
	 * parse reaches the end of a menu element and commits them.
	 */
	private SharedPreferences.Editor editor;
	
	private MenuConfigLoader(){
		// Uses the application context from AppSystem rather than the context passed to pase, so
		// the preferences outlive any one caller.
		SharedPreferences sp = AppSystem.getInstance().getContext().getSharedPreferences("MainMenuView", Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	public static MenuConfigLoader newInstance(){
		if(instance == null){
			instance = new MenuConfigLoader();
		}
		return instance;
	}
	
	/**
	 * Reads the named file from the app's assets. I/O, parser-setup and SAX errors are printed and
	 * swallowed, so on failure no controller update happens.
	 */
	public void pase(Context context , String implConfigFileName){
		try (InputStream is = context.getResources().getAssets().open(implConfigFileName)) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness makes SAX fill in localName; without it localName can be empty
			// and none of the element-name checks in the handler would match.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser(); //创建解析器
			ParserHandler handler = new ParserHandler();
			parser.parse(is, handler); //开始解析
			// Passing false means this list is ignored when a controller already exists.
			MenuControllerImpl.getInstance(handler.getMainMenus(), false);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 从文件加载菜单配置
	 * @param file
	 */
	public void pase(File file){
		try (InputStream is = new FileInputStream(file)) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser(); //创建解析器
			ParserHandler handler = new ParserHandler();
			parser.parse(is, handler); //开始解析
			// Passing true forces an existing controller to rebuild its split and lookup map from
			// this file's items.
			MenuControllerImpl.getInstance(handler.getMainMenus(), true);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 排序
	 */
	private void comparator(ArrayList<JHMenuItem> items){
		// Sorts in place by ascending order, stably, so orders 3,1,2 become 1,2,3 and equal orders
		// keep their document order. An item without an order value would fail on unboxing.
		Collections.sort(items, new Comparator() {

			public int compare(Object arg0, Object arg1) {
				Integer order1 = ((JHMenuItem) arg0).getOrder();
				Integer order2 = ((JHMenuItem) arg1).getOrder();
				return order1.compareTo(order2);
			}
			
		});
	}
	
	/**
	 * Inner class so that endElement can reach the outer editor and comparator. One handler is
	 * made per parse, and its state is reset in startDocument.
	 */
	private class ParserHandler extends DefaultHandler{
		/**
		 * The item currently being filled; each item start tag replaces it, and the child tags
		 * that follow write into it.
		 */
		private JHMenuItem jhMenuItem;  //暂存对象 
		private ArrayList<JHMenuItem> jhMenuItems;
		private StringBuilder builder;  //暂存数据
		
		public ParserHandler(){
			
		}
		
		public ArrayList<JHMenuItem> getMainMenus(){
			return jhMenuItems;
		}
		
		public void startDocument() throws SAXException {
			super.startDocument();
			// The list is created here rather than in the constructor, so getMainMenus returns
			// null if parsing never starts.
			jhMenuItems = new ArrayList<JHMenuItem>();
			builder = new StringBuilder();
		}

		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			// Matches on localName, so a namespace prefix on item still counts.
			if(localName.equals("item")){  //节点item
				jhMenuItem = new JHMenuItem();
			}
			// Clears text at every start tag, so the buffer holds only text seen since the most
			// recent element opened.
			builder.setLength(0);   //清空数据
		}

		public void characters(char[] ch, int start, int length)throws SAXException {
			super.characters(ch, start, length);
			// SAX may deliver one text node in several chunks, so chunks are appended rather than
			// assigned.
			builder.append(ch , start , length);   //保存数据
		}

		public void endElement(String uri, String localName, String qName)	throws SAXException {
			super.endElement(uri, localName, qName);
			// Each leaf tag copies the buffered text into the matching field of the current item.
			// Unknown tags are ignored.
			if(localName.equals("id")){
				jhMenuItem.setId(builder.toString());
			}else if(localName.equals("name")){
				jhMenuItem.setName(builder.toString());
			}else if(localName.equals("class")){
				jhMenuItem.setInvokeClassName(builder.toString());
			}else if(localName.equals("constructor")){
				jhMenuItem.setConstructor(builder.toString());
			}else if(localName.equals("activity")){
				jhMenuItem.setInvokeActivity(builder.toString());
			}else if(localName.equals("moreentry")){
				jhMenuItem.setMoreentry(builder.toString());
			}else if(localName.equals("icon")){
				jhMenuItem.setIcon(builder.toString());
			}else if(localName.equals("order")){
				// Integer.valueOf throws NumberFormatException on non-numeric or padded text such
				// as " 3"; that exception is not among those caught in pase. The same holds for
				// appnum and parentflag.
				jhMenuItem.setOrder(Integer.valueOf(builder.toString()));
			}else if(localName.equals("relationId")){
				jhMenuItem.setRelationId(builder.toString());
			}else if(localName.equals("package")){
				jhMenuItem.setPackage(builder.toString());
			}else if(localName.equals("appnum")){
				jhMenuItem.setAppnum(Integer.valueOf(builder.toString()));
			}else if(localName.equals("url")){
				jhMenuItem.setURL(builder.toString());
			}else if(localName.equals("iconum")){
				jhMenuItem.setIconum(builder.toString());
			}else if(localName.equals("type")) {
				jhMenuItem.setType(builder.toString());
			}else if(localName.equals("business")){
				jhMenuItem.setBusiness(builder.toString());
			}else if(localName.equals("extended")){
				jhMenuItem.setExtended(builder.toString());
			}else if(localName.equals("msgtype")){
				jhMenuItem.setMsgType(builder.toString());
			}else if(localName.equals("hascontent")){
				jhMenuItem.setHascontent(builder.toString());
			}else if(localName.equals("parentid")){
				jhMenuItem.setParentid(builder.toString());
			}else if(localName.equals("parentflag")){
				jhMenuItem.setParentflag(Integer.valueOf(builder.toString()));
			}else if(localName.equals("item")){
				jhMenuItems.add(jhMenuItem);
				// Queues id to name in preferences. A repeated id overwrites the earlier name.
				editor.putString(jhMenuItem.getId(), jhMenuItem.getName());
			}else if(localName.equals("mainmenu")){
				//添加排序操作
				comparator(jhMenuItems);
			}else if(localName.equals("menu")){
				// Writes all queued preference changes at once, synchronously.
				editor.commit();
			}
		}
	}

}
