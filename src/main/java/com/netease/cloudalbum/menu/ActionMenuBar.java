/*
 * Builds a 48dp white title bar in code and inserts it as the first child of a given parent: an
 * optional left item, a title, an optional right item and two one-pixel bottom lines. Each item is
 * looked up by an ID constant in the static itemConfigs table. That entry decides whether the item
 * becomes a padded icon or a text button, and how it is laid out. populate creates the views and
 * keeps references to them in fields. replaceItem, addViewBeside and addTitleDivider then adjust
 * the built bar, and rebuild removes it and populates again. Right-hand items get a
 * DebouncedClickListener, which disables the item for one second after each click.
 */
package com.netease.cloudalbum.menu;

import static com.netease.cloudalbum.menu.MenuItemConfig.TYPE_ICON;
import static com.netease.cloudalbum.menu.MenuItemConfig.TYPE_TEXT;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.util.DisplayUtils;

/**
 * 动作栏，可自定义动作菜单项
 */
public class ActionMenuBar {
	/**
	 * ID_NONE has no entry in itemConfigs, and populate treats it as no item on that side. Any
	 * other ID passed to populate or replaceItem needs an entry in the static block, or
	 * addMenuItem reads a null config.
	 */
	public final static int ID_NONE = 0;
	public final static int ID_BACK = 1;
	public final static int ID_OPEN_SLIDE_MENU = 2;//打开侧推菜单
	public final static int ID_CREATE_OR_ADD = 3;
	public final static int ID_CANCEL = 4;
	public final static int ID_EDIT = 5;
	public final static int ID_OPERATE = 6;
	public final static int ID_DEREGISTER = 7;
	public final static int ID_MINIMIZE = 8;
	public final static int ID_CLEAR_ALL = 9;
	public final static int ID_PUBLISH = 10;
	public final static int ID_BACKUP = 11;
	public final static int ID_STOP = 12;
	public final static int ID_SELECT_ALL = 13; // 全选
	public final static int ID_SUBMIT = 14; // 提交
	public final static int ID_CHECK_SELECT = 15; // 勾选
	public final static int ID_TRANSFER_HISTORY = 16; // 传输记录
	public final static int ID_WIFI_TRANSFER = 17; // 无线传输

	public final static int ID_LOGIN = 18; // 登录

	/**
	 * Null until populate creates a bar, and set back to null by removeBar; the view fields below
	 * point into it so later calls can reposition or replace those views.
	 */
	private RelativeLayout barLayout;
	private Context context;
	private View leftButton;
	private View rightButton;
	/**
	 * Only set when populate runs with titleLeft and a left item; addTitleDivider reads its ID.
	 */
	private View divider;
	private TextView titleView;

	/**
	 * Raw SparseArray keyed by the ID constants with MenuItemConfig values, so every get needs a
	 * cast; it is filled once when the class loads and shared by all instances.
	 */
	private static SparseArray itemConfigs = new SparseArray();
	static {
		itemConfigs.put(ID_BACK, new MenuItemConfig(TYPE_ICON, null,
				R.drawable.g_menu_back_selector));
		itemConfigs.put(ID_OPEN_SLIDE_MENU, new MenuItemConfig(TYPE_ICON, null,
				R.drawable.g_menu_openslidemenu_selector));
		itemConfigs.put(
				ID_CREATE_OR_ADD,
				new MenuItemConfig(TYPE_ICON, null,
						R.drawable.g_menu_createoradd_selector));
		itemConfigs.put(
				ID_BACKUP,
				new MenuItemConfig(TYPE_ICON, "",
						R.drawable.g_menu_backup_selector));
		itemConfigs.put(ID_STOP, new MenuItemConfig(TYPE_ICON, "",
				R.drawable.g_menu_stop_selector));
		itemConfigs.put(ID_TRANSFER_HISTORY, new MenuItemConfig(TYPE_ICON, "",
				R.drawable.g_menu_filetransfer_history_selector));
		itemConfigs.put(ID_WIFI_TRANSFER, new MenuItemConfig(TYPE_ICON, "",
				R.drawable.g_menu_filetransfer_wifi));

		// Text items pass -1 as the icon resource because createItemView reads iconRes only for
		// TYPE_ICON.
		itemConfigs.put(ID_CANCEL, new MenuItemConfig(TYPE_TEXT, "取 消", -1));
		itemConfigs.put(ID_EDIT, new MenuItemConfig(TYPE_TEXT, "编 辑", -1));
		itemConfigs.put(ID_OPERATE, new MenuItemConfig(TYPE_TEXT, "操 作", -1));
		itemConfigs.put(ID_DEREGISTER, new MenuItemConfig(TYPE_TEXT, "注 销", -1));
		itemConfigs
				.put(ID_MINIMIZE, new MenuItemConfig(TYPE_TEXT, "最 小 化", -1));
		itemConfigs.put(ID_CLEAR_ALL, new MenuItemConfig(TYPE_TEXT, "一键清空",
				-1));
		itemConfigs.put(ID_PUBLISH, new MenuItemConfig(TYPE_TEXT, "发 布", -1));
		itemConfigs
				.put(ID_SELECT_ALL, new MenuItemConfig(TYPE_TEXT, "全 选", -1));
		itemConfigs.put(ID_CHECK_SELECT,
				new MenuItemConfig(TYPE_TEXT, "勾 选", -1));
		itemConfigs.put(ID_SUBMIT, new MenuItemConfig(TYPE_TEXT, "提 交", -1));
		itemConfigs.put(ID_LOGIN, new MenuItemConfig(TYPE_TEXT, "登 录", -1));
	}

	public ActionMenuBar(RelativeLayout barLayout, Context context) {
		this.barLayout = barLayout;
		this.context = context;
	}

	/**
	 * 根据配置创建图标或文本菜单项
	 * 
	 * @param config
	 * @param params
	 * @return
	 */
	private View createItemView(MenuItemConfig config,
			RelativeLayout.LayoutParams params) {
		// Any type other than TYPE_ICON takes the text branch. params is not applied here;
		// addMenuItem passes it to addView.
		View itemView = null;
		if (config.type == TYPE_ICON) {
			itemView = this.createIconButton(config.iconRes, params);
		} else {
			itemView = createTextButton(config.text, params);
		}
		return itemView;
	}

	/**
	 * Uses the ID_WIFI_TRANSFER drawable, centred vertically with a 12dp left margin. A leftView
	 * of -1 means no anchor; otherwise the icon is placed to the right of that view ID.
	 */
	private ImageView createWifiIcon(int leftView) {
		MenuItemConfig config = (MenuItemConfig) itemConfigs
				.get(ID_WIFI_TRANSFER);
		ImageView view = new ImageView(this.context);
		view.setId(View.generateViewId());
		view.setClickable(false);
		view.setImageDrawable(this.context.getResources().getDrawable(
				config.iconRes));
		LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = DisplayUtils.dpToPx(this.context, 12);
		if (leftView > -1) {
			params.addRule(RelativeLayout.RIGHT_OF, leftView);
		}
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * 创建图标菜单
	 * 
	 * @param resIcon
	 * @param params
	 * @return
	 */
	private ImageView createIconButton(int resIcon,
			RelativeLayout.LayoutParams params) {
		ImageView btn = new ImageView(this.context);
		btn.setClickable(true);
		// 12dp on every side, so the clickable area extends beyond the drawable in all directions.
		btn.setPadding(DisplayUtils.dpToPx(this.context, 12),
				DisplayUtils.dpToPx(this.context, 12),
				DisplayUtils.dpToPx(this.context, 12),
				DisplayUtils.dpToPx(this.context, 12));
		btn.setImageDrawable(this.context.getResources()
				.getDrawable(resIcon));
		return btn;
	}

	/**
	 * Icons sit against the parent edge, while text buttons get the same edge rules plus a 10dp
	 * right margin.
	 */
	private LayoutParams createButtonParams(MenuItemConfig config, boolean left) {
		if (config.type == TYPE_ICON) {
			return createEdgeParams(left);
		} else {
			return createMarginParams(left);
		}
	}

	/**
	 * 创建图标按钮菜单布局参数
	 * 
	 * @param left
	 * @return
	 */
	private RelativeLayout.LayoutParams createEdgeParams(boolean left) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (left) {
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		return params;
	}

	/**
	 * 创建标题布局参数
	 * 
	 * @param titleLeft
	 * @param leftView
	 * @return
	 */
	private RelativeLayout.LayoutParams createTitleParams(boolean titleLeft,
			int leftView) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A left title is centred only vertically and, when leftView is not -1, placed right of
		// that view. Otherwise it is centred both ways and leftView is ignored.
		if (titleLeft) {
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			if (leftView > -1) {
				params.addRule(RelativeLayout.RIGHT_OF, leftView);
			}
		} else {
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		return params;
	}

	/**
	 * 创建文本菜单
	 * 
	 * @param text
	 * @param params
	 * @return
	 */
	private TextView createTextButton(String text,
			RelativeLayout.LayoutParams params) {
		TextView btnText = new TextView(this.context);
		btnText.setClickable(true);
		btnText.setGravity(Gravity.CENTER);
		btnText.setBackgroundDrawable(this.context.getResources().getDrawable(
				R.drawable.g_menu_btn_selector));
		btnText.setText(text);
		btnText.setTextSize(14);
		btnText.setTextColor(this.context.getResources().getColor(R.color.black));
		return btnText;
	}

	/**
	 * 创建标题栏
	 * 
	 * @param text
	 * @param titleLeft
	 * @return
	 */
	private TextView createTitleView(String text, boolean titleLeft) {
		TextView tv = new TextView(this.context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(18);
		tv.setText(text);
		if (titleLeft) {
			// Raw pixels, not dp; addTitleDivider later lowers this padding to 12.
			tv.setPadding(16, 0, 0, 0);
		}
		return tv;
	}

	/**
	 * Removes whatever child sits at index 0 of parent, which is where populate inserts a new bar.
	 * It then clears the fields so the next populate builds a fresh bar. It does nothing when
	 * there is no bar or no parent.
	 */
	private void removeBar(ViewGroup parent) {
		if (barLayout == null || parent == null) {
			return;
		}
		parent.removeViewAt(0);
		leftButton = null;
		titleView = null;
		rightButton = null;
		barLayout = null;
	}

	/**
	 * An index of -1 appends the item, while replaceItem passes the old item's index so the new
	 * one takes its slot. Each item gets a fresh generated ID so other views can be placed
	 * relative to it, and it then replaces the previous leftButton or rightButton reference.
	 */
	private void addMenuItem(ViewGroup parent, int id,
			View.OnClickListener listener, boolean left, int index) {
		MenuItemConfig config = (MenuItemConfig) itemConfigs.get(id);
		LayoutParams params = this.createButtonParams(config, left);
		View item = createItemView(config, params);
		item.setId(View.generateViewId());
		barLayout.addView(item, index, params);

		// Only right-hand items are wrapped, so they stay disabled for one second after a click;
		// left items call the listener directly.
		if (left) {
			item.setOnClickListener(listener);
		} else {
			item.setOnClickListener(new DebouncedClickListener(this, listener));
		}
		if (left) {
			leftButton = item;
		} else {
			rightButton = item;
		}
	}

	/**
	 * Unlike createWifiIcon there is no -1 check here, so leftView must be a real view ID.
	 */
	private ImageView createDivider(int leftView) {
		ImageView view = new ImageView(this.context);
		view.setImageDrawable(this.context.getResources().getDrawable(
				R.drawable.g_menu_split_vertical));
		LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.RIGHT_OF, leftView);
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * 创建文本按钮菜单布局参数
	 * 
	 * @param left
	 * @return
	 */
	private RelativeLayout.LayoutParams createMarginParams(boolean left) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (left) {
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.rightMargin = DisplayUtils.dpToPx(this.context, 10);
		return params;
	}

	/**
	 * Both lines are 1 pixel high and aligned to the bottom. The first gets a 1 pixel bottom
	 * margin so it sits just above the second: in a bar 96 px tall, it covers row 94 and the
	 * second covers row 95.
	 */
	private LayoutParams createBottomLineParams(boolean first) {
		LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		if (first) {
			params.bottomMargin = 1;
		}
		return params;
	}

	private View createBottomLine(boolean first) {
		View view = new View(context);
		// The two lines use different colours, giving a two-tone bottom edge.
		view.setBackgroundColor(context.getResources().getColor(first ? R.color.g_mainmenu_botline1_color : R.color.g_mainmenu_botline2_color));
		return view;
	}

	/**
	 * Full parent width, with a fixed height of 48dp converted to pixels for this context.
	 */
	private ViewGroup.LayoutParams createBarParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtils.dpToPx(context, 48));
	}

	private RelativeLayout createBarLayout() {
		RelativeLayout barLayout = new RelativeLayout(context);
		barLayout.setBackgroundColor(context.getResources().getColor(
				R.color.white));
		barLayout.setLayoutParams(createBarParams());
		return barLayout;
	}
	
	/**
	 * Inserts the ID_WIFI_TRANSFER icon to the right of the divider and moves the title to the
	 * right of that icon, with 12 px left padding instead of 16. It needs a bar that populate
	 * built with titleLeft and a left item, because it reads divider and titleView. Returns the
	 * icon view.
	 */
	public View addTitleDivider() {
		View view = createWifiIcon(divider.getId());		
		addViewBeside(view, true, titleView);
		LayoutParams params = createTitleParams(true, view.getId());
		titleView.setLayoutParams(params);
		titleView.setPadding(12, 0, 0, 0);
		return view;
	}

	public void addViewBeside(View view, boolean left, View beside) {
		// With beside at index 2, left inserts at index 1 and right at index 3. Only child order
		// changes; on-screen position still comes from each view's layout rules.
		int index = barLayout.indexOfChild(beside);
		if (left) {
			index -= 1;
		} else {
			index += 1;
		}
		this.barLayout.addView(view, index);
	}

	/**
	 * 动态构建菜单栏
	 * 
	 * @param parent
	 * @param leftId
	 * @param rightId
	 * @param title
	 * @param titleLeft
	 * @param leftListener
	 * @param rightListener
	 * @param menuClickListener
	 */
	public void populate(ViewGroup parent, int leftId, int rightId,
			String title, boolean titleLeft, View.OnClickListener leftListener,
			View.OnClickListener rightListener,
			View.OnClickListener menuClickListener) {
		// A new bar is made and put at index 0 of parent only when none exists; otherwise items
		// are added to the current bar.
		if (barLayout == null && parent != null) {
			barLayout = createBarLayout();
			parent.addView(barLayout, 0);
		}

		if (leftId != ID_NONE) {
			this.addMenuItem(parent, leftId, leftListener, true, -1);
		}

		// -1 means the title has no anchor. It becomes the divider's ID only for a left title with
		// a left item. For example, titleLeft with ID_BACK gives back icon, then divider, then
		// title, while a centred title ignores the left item.
		int leftView = -1;
		if (titleLeft && leftId != ID_NONE) {
			// leftButton was just set by addMenuItem, so the divider is anchored to the new left
			// item.
			divider = createDivider(leftButton.getId());
			divider.setId(View.generateViewId());
			leftView = divider.getId();
			barLayout.addView(divider);
		}
		RelativeLayout.LayoutParams titleParams = this.createTitleParams(
				titleLeft, leftView);
		titleView = createTitleView(title, titleLeft);
		titleView.setId(View.generateViewId());
		barLayout.addView(titleView, titleParams);

		if (rightId != ID_NONE) {
			this.addMenuItem(parent, rightId, rightListener, false, -1);
		}

		// Added after the items, so the lines are drawn over anything they overlap at the bottom.
		barLayout.addView(createBottomLine(true), createBottomLineParams(true));
		barLayout.addView(createBottomLine(false),
				createBottomLineParams(false));
		/**
		 * 给整个菜单栏设置点击监听者
		 */
		barLayout.setOnClickListener(menuClickListener);

	}

	/**
	 * 替换某一菜单项
	 * 
	 * @param parent
	 * @param id
	 * @param listener
	 * @param left
	 */
	public void replaceItem(ViewGroup parent, int id,
			View.OnClickListener listener, boolean left) {
		// Reads the current item's index on that side, removes it, and inserts the new item at the
		// same index, so its drawing order is kept. That side must already hold an item in this
		// bar.
		View current = left ? leftButton : rightButton;
		int index = barLayout.indexOfChild(current);
		barLayout.removeViewAt(index);

		this.addMenuItem(parent, id, listener, left, index);
	}

	public View getLeftButton() {
		return leftButton;
	}

	public void rebuild(ViewGroup parent, int leftId, int rightId,
			String title, boolean titleLeft, View.OnClickListener leftListener,
			View.OnClickListener rightListener,
			View.OnClickListener menuClickListener) {
		// Clearing first leaves barLayout null, so populate builds a new bar and inserts it at
		// index 0.
		this.removeBar(parent);
		this.populate(parent, leftId, rightId, title, titleLeft, leftListener,
				rightListener, menuClickListener);
	}

	public View getRightButton() {
		return rightButton;
	}

	public TextView getTitleView() {
		return titleView;
	}

}
