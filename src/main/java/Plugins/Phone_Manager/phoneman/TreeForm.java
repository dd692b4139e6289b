/*
 * Builds a form that shows every folder reachable from the file roots as indented rows, walking
 * the folders recursively in the constructor. Each FileItem calls onEvent: code 0 records its path
 * in currentPath and shows it in a ticker, and code -20 opens a FileBrowser there, as the Open
 * command does. The recursion shares the indent and itemIndex counters, which addTreeItem changes
 * and restores around each level.
 */
package Plugins.Phone_Manager.phoneman;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Ticker;

import midlettocoreletlib.lcdui.Command;
import midlettocoreletlib.lcdui.CommandListener;
import midlettocoreletlib.lcdui.Display;
import midlettocoreletlib.lcdui.Displayable;
import midlettocoreletlib.lcdui.Form;

import Plugins.Phone_Manager.com.telecom.FileInfo;

/**
 * Форма с деревом папок.
 */
public final class TreeForm extends Form implements CommandListener {

	// –– Private fields ––
	private Display display;
	
	/**
	* Экран, к которому возвращается форма.
	*/
	private Displayable parent;
	
	private Command backCommand = new Command("Назад", Command.CANCEL, 0);
	
	private Command openCommand = new Command("Открыть", Command.OK, 0);
	
	/**
	* Путь выбранной папки.
	*/
	private String currentPath = "";

	/**
	 * Indent of the current depth; it grows by indentStep for each level and shrinks again after
	 * the children are added.
	 */
	private int indent;
	/**
	 * Running number given to each new row, starting at 1 in buildTree.
	 */
	private int itemIndex;

	// –– Public fields ––
	/**
	* Шаг отступа для каждого уровня дерева.
	*/
	public static int indentStep = 16;

	// –– Constructors ––
	public TreeForm(Display display, Displayable parent) {
		super(null);
		this.display = display;
		this.parent = parent;

		this.addCommand(backCommand);
		this.addCommand(openCommand);
		this.setCommandListener(this);

		buildTree();

		// FileItem keeps one static width and height shared by all of its rows.
		FileItem.contentWidth = this.getWidth();
		FileItem.contentHeight = Font.getDefaultFont().getHeight();
		display.setCurrent(this);
	}

	// –– CommandListener implementation ––
	
	public final void commandAction (Command com, Displayable dis)
	{
		if (com == backCommand) display.setCurrent (this.parent);
		else if (com == openCommand) openBrowser();
	}

	public final void onEvent(FileItem item, int code) {

		// Show ticker
		if(code == 0) {
			// Remembers the focused folder so that a later Open command uses it.
			currentPath = item.path;
			this.setTicker(new Ticker(currentPath));
		}
		// Open browser
		else if(code == -20) openBrowser();
	}

	private void openBrowser() {
		System.gc();
		// currentPath is still "" when no row has been focused yet.
		new FileBrowser(display, this, currentPath);
	}

	// –– Private methods ––

	/**
	 * Дополняет список подпапок папки path известными системными папками.
	 */
	private static String[] listSubfolders(String path, String[] list) {
		Vector tempVector = new Vector();

		if(list != null) {
			for (int i = 0; i < list.length; i++) {
				tempVector.addElement(list[i] + "");
			}
		}

		for(int i=0; i<FileBrowser.systemDirs.length; i++) {
			String current = FileBrowser.systemDirs[i].toUpperCase().trim();

			String upperPath = path.toUpperCase().trim();

			// The prefix test ignores case and skips the folder itself. Example: path "c:/" with
			// system dir "c:/Data/Images/" gives postfix "Data/Images/", k=4 and ins "c:/Data/".
			if(current.startsWith(upperPath) && !upperPath.equals(current)) {

				String postfix = FileBrowser.systemDirs[i].substring(path.length());
				if(postfix == null || postfix == "") continue;

				int k = postfix.indexOf('/');
				String ins = path + postfix.substring(0, k) + "/";
				// Skips folders that the listing already holds, so none appears twice.
				if(tempVector.indexOf(ins) != -1) continue;

				FileInfo fi = new FileInfo(ins);
				// A system folder is added only if it exists on the device.
				if(fi.exists()) tempVector.addElement(ins + "");
			}
		}

		String[] newList = new String[tempVector.size()];
		for(int i=0; i<tempVector.size(); i++) {
			newList[i] = tempVector.elementAt(i) + "";
		}
		return newList;
	}

	/**
	 * Добавляет папку и рекурсивно её подпапки в форму.
	 */
	private void addTreeItem(String parent, String currentName) {

		String shortName = currentName;

		if(!parent.equals("")) {
			// Keeps the separator before the name: parent "c:/" (length 3) and "c:/Data/" give
			// substring(2), which is "/Data/".
			shortName = shortName.substring(parent.length() - 1);
		}

		// Добавление папки в форму
		FileItem item = new FileItem(this, itemIndex, currentName, shortName, Resources.folderIcon, indent);
		this.append(item);
		itemIndex++;

		// Рекурсивное проявление для всех подпапок текущей
		FileInfo folder = new FileInfo(currentName);
		String[] list = listSubfolders(currentName, folder.list()) ;

		indent += indentStep;
		if(list != null) {
			for (int i = 0; i < list.length; i++) {
				FileInfo entry = new FileInfo(list[i]);
				// Only folders become rows; files in the listing are skipped.
				if (entry.isDirectory()) this.addTreeItem(currentName, list[i]);
			}
		}
		indent -= indentStep;
	}

	/**
	 * Строит дерево от корневых папок.
	 */
	private void buildTree() {
		String[] roots = null;
		itemIndex = 1;

		roots = FileInfo.listRoots();

		for (int i = 0; i < roots.length; i++) {
			// Each root starts again at depth zero.
			indent = 0;

			addTreeItem("", roots[i]);
		}
	}
}
