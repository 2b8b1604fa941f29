/*
 * Binds the visible nodes of a tree list to rows that each show one family-tree person: an
 * expand/collapse toggle, the person's photo, name, parents, spouse names and generation, plus up
 * to ten spouse slots with their own photos and markers. getConvertView inflates or reuses a row
 * and stores its holder in the shared viewHolder field. It then drives setView and setViewInfo,
 * which write only into that field, so they act on whichever row was bound last. After filling
 * each row it measures the row at its natural width, and setLayout widens the whole ListView to
 * the widest row seen so far.
 */
package com.eldero.qf.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.qf.R;
import com.eldero.qf.ui.custom.MyGridView;
import com.eldero.qf.ui.model.GenealogySpouse;
import com.eldero.qf.ui.model.LineageGenealogyNode;
import com.eldero.qf.ui.tree.treebean.Node;
import com.eldero.qf.ui.tree.treebean.TreeListViewAdapter;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Adapter_Family_Tree<T> extends TreeListViewAdapter<T> {
	private View.OnClickListener onClickListener;
	private View.OnLongClickListener onLongClickListener;
	/**
	 * Compared only with 1 in getConvertView: any other value lets rows take the long-click
	 * listener.
	 */
	private int is_manager = 0;
	/**
	 * Widest measured row so far, in pixels; starts at 0 and only grows, so the list never shrinks
	 * back after narrower rows are bound.
	 */
	private int maxWidth = 0;
	/**
	 * Holder of the row most recently bound; getConvertView sets it before calling setView and
	 * setViewInfo, which read it instead of taking a row argument.
	 */
	private ViewHolder viewHolder = null;
	/**
	 * Field initializers run after the super constructor returns, so this sees whatever mContext
	 * the base class set there.
	 */
	private FinalBitmap fb = FinalBitmap.create(mContext);

	private ListView mTree;

	public Adapter_Family_Tree(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel, View.OnClickListener onClickListener,
			View.OnLongClickListener onLongClickListener, int is_manager)
			throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
		this.onClickListener = onClickListener;
		this.is_manager = is_manager;
		this.onLongClickListener = onLongClickListener;
		this.mTree = mTree;
	}

	@Override
	public View getConvertView(final Node node, final int position,
			View convertView, ViewGroup parent) {

		// Passing the parent with attachToRoot false gives the row layout params suited to the
		// list without adding it to the list.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_hall_node, parent,
					false);
			// Lookups run once per inflated row; the holder is kept as the row's tag and read back
			// in the else branch when the list reuses the row.
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.item_img_node_open);
			viewHolder.line = convertView.findViewById(R.id.line);
			viewHolder.mGridView = (MyGridView) convertView
					.findViewById(R.id.item_gradeview_node_photo);
			viewHolder.re = (RelativeLayout) convertView.findViewById(R.id.re);
			viewHolder.re_gv = (RelativeLayout) convertView
					.findViewById(R.id.re_gv);
			viewHolder.item_tv_node_name = (TextView) convertView
					.findViewById(R.id.item_tv_node_name);
			viewHolder.item_tv_node_detail = (TextView) convertView
					.findViewById(R.id.item_tv_node_detail);
			viewHolder.item_tv_node_ch = (TextView) convertView
					.findViewById(R.id.item_tv_node_ch);
			viewHolder.item_tv_node_seniority = (TextView) convertView
					.findViewById(R.id.item_tv_node_seniority);

			viewHolder.icon_image = (ImageView) convertView
					.findViewById(R.id.icon_image);
			viewHolder.title_view = (TextView) convertView
					.findViewById(R.id.title_view);
			viewHolder.is_die = (ImageView) convertView
					.findViewById(R.id.is_die);

			viewHolder.icon_image1 = (ImageView) convertView
					.findViewById(R.id.icon_image_1);
			viewHolder.title_view1 = (TextView) convertView
					.findViewById(R.id.title_view_1);
			viewHolder.is_die1 = (ImageView) convertView
					.findViewById(R.id.is_die_1);

			viewHolder.icon_image2 = (ImageView) convertView
					.findViewById(R.id.icon_image_2);
			viewHolder.title_view2 = (TextView) convertView
					.findViewById(R.id.title_view_2);
			viewHolder.is_die2 = (ImageView) convertView
					.findViewById(R.id.is_die_2);

			viewHolder.icon_image3 = (ImageView) convertView
					.findViewById(R.id.icon_image_3);
			viewHolder.title_view3 = (TextView) convertView
					.findViewById(R.id.title_view_3);
			viewHolder.is_die3 = (ImageView) convertView
					.findViewById(R.id.is_die_3);

			viewHolder.icon_image4 = (ImageView) convertView
					.findViewById(R.id.icon_image_4);
			viewHolder.title_view4 = (TextView) convertView
					.findViewById(R.id.title_view_4);
			viewHolder.is_die4 = (ImageView) convertView
					.findViewById(R.id.is_die_4);

			viewHolder.icon_image5 = (ImageView) convertView
					.findViewById(R.id.icon_image_5);
			viewHolder.title_view5 = (TextView) convertView
					.findViewById(R.id.title_view_5);
			viewHolder.is_die5 = (ImageView) convertView
					.findViewById(R.id.is_die_5);

			viewHolder.icon_image6 = (ImageView) convertView
					.findViewById(R.id.icon_image_6);
			viewHolder.title_view6 = (TextView) convertView
					.findViewById(R.id.title_view_6);
			viewHolder.is_die6 = (ImageView) convertView
					.findViewById(R.id.is_die_6);

			viewHolder.icon_image7 = (ImageView) convertView
					.findViewById(R.id.icon_image_7);
			viewHolder.title_view7 = (TextView) convertView
					.findViewById(R.id.title_view_7);
			viewHolder.is_die7 = (ImageView) convertView
					.findViewById(R.id.is_die_7);

			viewHolder.icon_image8 = (ImageView) convertView
					.findViewById(R.id.icon_image_8);
			viewHolder.title_view8 = (TextView) convertView
					.findViewById(R.id.title_view_8);
			viewHolder.is_die8 = (ImageView) convertView
					.findViewById(R.id.is_die_8);

			viewHolder.icon_image9 = (ImageView) convertView
					.findViewById(R.id.icon_image_9);
			viewHolder.title_view9 = (TextView) convertView
					.findViewById(R.id.title_view_9);
			viewHolder.is_die9 = (ImageView) convertView
					.findViewById(R.id.is_die_9);

			viewHolder.icon_image10 = (ImageView) convertView
					.findViewById(R.id.icon_image_10);
			viewHolder.title_view10 = (TextView) convertView
					.findViewById(R.id.title_view_10);
			viewHolder.is_die10 = (ImageView) convertView
					.findViewById(R.id.is_die_10);

			viewHolder.root_re = (LinearLayout) convertView
					.findViewById(R.id.root_re);

			viewHolder.image_re_1 = (RelativeLayout) convertView
					.findViewById(R.id.image_re_1);
			viewHolder.image_re_2 = (RelativeLayout) convertView
					.findViewById(R.id.image_re_2);
			viewHolder.image_re_3 = (RelativeLayout) convertView
					.findViewById(R.id.image_re_3);
			viewHolder.image_re_4 = (RelativeLayout) convertView
					.findViewById(R.id.image_re_4);
			viewHolder.image_re_5 = (RelativeLayout) convertView
					.findViewById(R.id.image_re_5);
			viewHolder.image_re_6 = (RelativeLayout) convertView
					.findViewById(R.id.image_re_6);
			viewHolder.image_re_7 = (RelativeLayout) convertView
					.findViewById(R.id.image_re_7);
			viewHolder.image_re_8 = (RelativeLayout) convertView
					.findViewById(R.id.image_re_8);
			viewHolder.image_re_9 = (RelativeLayout) convertView
					.findViewById(R.id.image_re_9);
			viewHolder.image_re_10 = (RelativeLayout) convertView
					.findViewById(R.id.image_re_10);

			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.item_img_node_open);
			viewHolder.line = convertView.findViewById(R.id.line);
			viewHolder.mGridView = (MyGridView) convertView
					.findViewById(R.id.item_gradeview_node_photo);
			viewHolder.re = (RelativeLayout) convertView.findViewById(R.id.re);
			viewHolder.re_gv = (RelativeLayout) convertView
					.findViewById(R.id.re_gv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// An icon of -1 means the node has no toggle. INVISIBLE rather than GONE keeps the icon's
		// and line's space, so this row's content stays aligned with rows that have one.
		if (node.getIcon() == -1) {
			viewHolder.icon.setVisibility(View.INVISIBLE);
			viewHolder.line.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.line.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(node.getIcon());
		}

		// A new listener is set on each bind so the captured position matches the node now shown
		// in this possibly reused row.
		viewHolder.icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				expandOrCollapse(position);
			}
		});
		// The row area carries its node as tag, so the one shared click listener can tell which
		// node was tapped.
		viewHolder.re.setTag(mNodes.get(position));
		viewHolder.re.setOnClickListener(onClickListener);
		// Long-click is attached only when is_manager is not 1. Since is_manager is fixed per
		// adapter, reused rows never carry a listener from a different mode.
		if (is_manager != 1) {
			viewHolder.re.setOnLongClickListener(onLongClickListener);
		}
		// Each spouse index i calls setView(i, i, ...). With two spouses, setView(0,0) shows slot
		// 1 and hides slots 2 to 10, then setView(1,1) shows slot 2 and hides 3 to 10 while
		// leaving slot 1 shown, so exactly slots 1 and 2 remain. Indices from 10 upward match no
		// case in setView or setViewInfo and are dropped. With no spouses the whole strip is GONE,
		// so stale slots from a reused row stay hidden.
		if (node.getCuModel().getGenealogy_spouse() != null
				&& node.getCuModel().getGenealogy_spouse().size() > 0) {
			viewHolder.re_gv.setVisibility(View.VISIBLE);
			for (int i = 0; i < node.getCuModel().getGenealogy_spouse().size(); i++) {
				setView(i, i, node.getCuModel().getGenealogy_spouse().get(i));
			}
		} else {
			viewHolder.re_gv.setVisibility(View.GONE);
		}
		// Type -1 fills the person's own photo, markers and text; the spouse argument is not read
		// in that case.
		setViewInfo(-1,null,node.getCuModel());
		// A size-0 UNSPECIFIED spec lets the row report its full natural width instead of being
		// limited to the list's current width.
		int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		viewHolder.root_re.measure(w, h);
		setLayout(viewHolder.root_re.getMeasuredWidth());
		return convertView;
	}

	/**
	 * Views of one row. The unnumbered photo, marker and title belong to the main person. Each
	 * numbered image_re_n, icon_imagen, is_dien and title_viewn group is spouse slot n, filled for
	 * spouse index n-1.
	 */
	private final class ViewHolder {
		ImageView icon_image, is_die, icon_image1, is_die1, icon_image2,
				is_die2, icon_image3, is_die3, icon_image4, is_die4,
				icon_image5, is_die5, icon_image6, is_die6, icon_image7,
				is_die7, icon_image8, is_die8, icon_image9, is_die9,
				icon_image10, is_die10, icon;
		TextView title_view, title_view1, title_view2, title_view3,
				title_view4, title_view5, title_view6, title_view7,
				title_view8, title_view9, title_view10, item_tv_node_name,
				item_tv_node_detail, item_tv_node_ch, item_tv_node_seniority;
		View line;
		MyGridView mGridView;
		RelativeLayout re, re_gv, image_re_1, image_re_2, image_re_3,
				image_re_4, image_re_5, image_re_6, image_re_7, image_re_8,
				image_re_9, image_re_10;
		LinearLayout root_re;
	}

	/**
	 * Widens the list only when a row is wider than any seen before. For rows measuring 300, 450
	 * and 400 px, the list is set to 300, then 450, and the third row changes nothing. The height
	 * stays MATCH_PARENT.
	 */
	private void setLayout(int i) {
		if (i > maxWidth) {
			maxWidth = i;
			mTree.setLayoutParams(new LinearLayout.LayoutParams(maxWidth,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}
	/**
	 * Type -1 fills the main person from lineageGenealogyNode; types 0 to 9 fill spouse slot
	 * type+1 from genealogySpouse; any other type does nothing. Only the argument the chosen case
	 * reads needs to be non-null. In every case a die value of 1 shows the marker and a celebrity
	 * value of 2 shows the title view; any other value hides them with GONE.
	 */
	public void setViewInfo(int type, GenealogySpouse genealogySpouse,LineageGenealogyNode lineageGenealogyNode) {
		switch (type) {
			case -1:
				fb.display(viewHolder.icon_image, lineageGenealogyNode.getGenealogy_img());
				if (lineageGenealogyNode.getGenealogy_die() == 1) {
					viewHolder.is_die.setVisibility(View.VISIBLE);
				} else {
					viewHolder.is_die.setVisibility(View.GONE);
				}
				if (lineageGenealogyNode.getGenealogy_celebrity() == 2) {
					viewHolder.title_view.setVisibility(View.VISIBLE);
				} else {
					viewHolder.title_view.setVisibility(View.GONE);
				}
				viewHolder.item_tv_node_name.setText(lineageGenealogyNode.getGenealogy_name());
				viewHolder.item_tv_node_detail.setText(lineageGenealogyNode.getGenealogy_parents());
				if (lineageGenealogyNode.getGenealogy_spouse() != null
						&& lineageGenealogyNode.getGenealogy_spouse().size() > 0) {
					// Each name is followed by a space, so spouses A and B give the label followed
					// by A, a space, B and a trailing space.
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < lineageGenealogyNode.getGenealogy_spouse().size(); i++) {
						sb.append(lineageGenealogyNode.getGenealogy_spouse().get(i).getSpouse_name());
						sb.append(" ");
					}
					viewHolder.item_tv_node_ch.setText("配偶: " + sb.toString());
				} else {
					viewHolder.item_tv_node_ch.setText("");
				}
				// The generation number is shown followed by a fixed suffix character.
				viewHolder.item_tv_node_seniority.setText(lineageGenealogyNode.getGenealogy_seniority() + "世");
				break;
			// Spouse cases are offset by one: case 0 writes slot 1, and so on up to case 9 writing
			// slot 10.
			case 0:
				fb.display(viewHolder.icon_image1, genealogySpouse.getSpouse_img());
				if (genealogySpouse.getGenealogy_die() == 1) {
					viewHolder.is_die1.setVisibility(View.VISIBLE);
				} else {
					viewHolder.is_die1.setVisibility(View.GONE);
				}
				if (genealogySpouse.getGenealogy_celebrity() == 2) {
					viewHolder.title_view1.setVisibility(View.VISIBLE);
				} else {
					viewHolder.title_view1.setVisibility(View.GONE);
				}
				break;
			case 1:
				fb.display(viewHolder.icon_image2, genealogySpouse.getSpouse_img());
				if (genealogySpouse.getGenealogy_die() == 1) {
					viewHolder.is_die2.setVisibility(View.VISIBLE);
				} else {
					viewHolder.is_die2.setVisibility(View.GONE);
				}
				if (genealogySpouse.getGenealogy_celebrity() == 2) {
					viewHolder.title_view2.setVisibility(View.VISIBLE);
				} else {
					viewHolder.title_view2.setVisibility(View.GONE);
				}
				break;
			case 2:
				fb.display(viewHolder.icon_image3, genealogySpouse.getSpouse_img());
				if (genealogySpouse.getGenealogy_die() == 1) {
					viewHolder.is_die3.setVisibility(View.VISIBLE);
				} else {
					viewHolder.is_die3.setVisibility(View.GONE);
				}
				if (genealogySpouse.getGenealogy_celebrity() == 2) {
					viewHolder.title_view3.setVisibility(View.VISIBLE);
				} else {
					viewHolder.title_view3.setVisibility(View.GONE);
				}
				break;
			case 3:
				fb.display(viewHolder.icon_image4, genealogySpouse.getSpouse_img());
				if (genealogySpouse.getGenealogy_die() == 1) {
					viewHolder.is_die4.setVisibility(View.VISIBLE);
				} else {
					viewHolder.is_die4.setVisibility(View.GONE);
				}
				if (genealogySpouse.getGenealogy_celebrity() == 2) {
					viewHolder.title_view4.setVisibility(View.VISIBLE);
				} else {
					viewHolder.title_view4.setVisibility(View.GONE);
				}
				break;
			case 4:
				fb.display(viewHolder.icon_image5, genealogySpouse.getSpouse_img());
				if (genealogySpouse.getGenealogy_die() == 1) {
					viewHolder.is_die5.setVisibility(View.VISIBLE);
				} else {
					viewHolder.is_die5.setVisibility(View.GONE);
				}
				if (genealogySpouse.getGenealogy_celebrity() == 2) {
					viewHolder.title_view5.setVisibility(View.VISIBLE);
				} else {
					viewHolder.title_view5.setVisibility(View.GONE);
				}
				break;
			case 5:
				fb.display(viewHolder.icon_image6, genealogySpouse.getSpouse_img());
				if (genealogySpouse.getGenealogy_die() == 1) {
					viewHolder.is_die6.setVisibility(View.VISIBLE);
				} else {
					viewHolder.is_die6.setVisibility(View.GONE);
				}
				if (genealogySpouse.getGenealogy_celebrity() == 2) {
					viewHolder.title_view6.setVisibility(View.VISIBLE);
				} else {
					viewHolder.title_view6.setVisibility(View.GONE);
				}
				break;
			case 6:
				fb.display(viewHolder.icon_image7, genealogySpouse.getSpouse_img());
				if (genealogySpouse.getGenealogy_die() == 1) {
					viewHolder.is_die7.setVisibility(View.VISIBLE);
				} else {
					viewHolder.is_die7.setVisibility(View.GONE);
				}
				if (genealogySpouse.getGenealogy_celebrity() == 2) {
					viewHolder.title_view7.setVisibility(View.VISIBLE);
				} else {
					viewHolder.title_view7.setVisibility(View.GONE);
				}
				break;
			case 7:
				fb.display(viewHolder.icon_image8, genealogySpouse.getSpouse_img());
				if (genealogySpouse.getGenealogy_die() == 1) {
					viewHolder.is_die8.setVisibility(View.VISIBLE);
				} else {
					viewHolder.is_die8.setVisibility(View.GONE);
				}
				if (genealogySpouse.getGenealogy_celebrity() == 2) {
					viewHolder.title_view8.setVisibility(View.VISIBLE);
				} else {
					viewHolder.title_view8.setVisibility(View.GONE);
				}
				break;
			case 8:
				fb.display(viewHolder.icon_image9, genealogySpouse.getSpouse_img());
				if (genealogySpouse.getGenealogy_die() == 1) {
					viewHolder.is_die9.setVisibility(View.VISIBLE);
				} else {
					viewHolder.is_die9.setVisibility(View.GONE);
				}
				if (genealogySpouse.getGenealogy_celebrity() == 2) {
					viewHolder.title_view9.setVisibility(View.VISIBLE);
				} else {
					viewHolder.title_view9.setVisibility(View.GONE);
				}
				break;
			case 9:
				fb.display(viewHolder.icon_image10, genealogySpouse.getSpouse_img());
				if (genealogySpouse.getGenealogy_die() == 1) {
					viewHolder.is_die10.setVisibility(View.VISIBLE);
				} else {
					viewHolder.is_die10.setVisibility(View.GONE);
				}
				if (genealogySpouse.getGenealogy_celebrity() == 2) {
					viewHolder.title_view10.setVisibility(View.VISIBLE);
				} else {
					viewHolder.title_view10.setVisibility(View.GONE);
				}
				break;
		}
	}
	// Cases fall through on purpose: showing slot "position" also hides every later slot.
	public void setView(int type, int position, GenealogySpouse genealogySpouse) {
		// Type picks the first slot the switch reaches, and position picks the one slot to show
		// among those reached. getConvertView passes type equal to position, so for 3, slot 4
		// shows, slots 5 to 10 hide, and slots 1 to 3 keep what earlier calls set. A type outside
		// 0 to 9 touches no slot.
		switch (type) {
			case 0:
				if (position == 0) {
					viewHolder.image_re_1.setVisibility(View.VISIBLE);
				} else {
					viewHolder.image_re_1.setVisibility(View.GONE);
				}
			case 1:
				if (position == 1) {
					viewHolder.image_re_2.setVisibility(View.VISIBLE);
				} else {
					viewHolder.image_re_2.setVisibility(View.GONE);
				}
			case 2:
				if (position == 2) {
					viewHolder.image_re_3.setVisibility(View.VISIBLE);
				} else {
					viewHolder.image_re_3.setVisibility(View.GONE);
				}
			case 3:
				if (position == 3) {
					viewHolder.image_re_4.setVisibility(View.VISIBLE);
				} else {
					viewHolder.image_re_4.setVisibility(View.GONE);
				}
			case 4:
				if (position == 4) {
					viewHolder.image_re_5.setVisibility(View.VISIBLE);
				} else {
					viewHolder.image_re_5.setVisibility(View.GONE);
				}
			case 5:
				if (position == 5) {
					viewHolder.image_re_6.setVisibility(View.VISIBLE);
				} else {
					viewHolder.image_re_6.setVisibility(View.GONE);
				}
			case 6:
				if (position == 6) {
					viewHolder.image_re_7.setVisibility(View.VISIBLE);
				} else {
					viewHolder.image_re_7.setVisibility(View.GONE);
				}
			case 7:
				if (position == 7) {
					viewHolder.image_re_8.setVisibility(View.VISIBLE);
				} else {
					viewHolder.image_re_8.setVisibility(View.GONE);
				}
			case 8:
				if (position == 8) {
					viewHolder.image_re_9.setVisibility(View.VISIBLE);
				} else {
					viewHolder.image_re_9.setVisibility(View.GONE);
				}
			case 9:
				if (position == 9) {
					viewHolder.image_re_10.setVisibility(View.VISIBLE);
				} else {
					viewHolder.image_re_10.setVisibility(View.GONE);
				}
		}
		// Runs after the visibility pass with the same type, so the slot just made visible is the
		// one that receives the spouse's photo and markers.
		setViewInfo(type, genealogySpouse,null);
	}

	/**
	 * Converts dp to pixels by the display density, adding 0.5 before the int cast to round. At
	 * density 1.5, 9 dp gives 13.5 + 0.5 = 14.0, so 14 px. The cast truncates toward zero, so this
	 * rounds half up only for positive results.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (0.5F + dpValue * scale);
	}
}
