/*
 * A page of the paged grid; it only passes the context and Grid model on to GridView.
 */
package com.jh.placerTemplate.placer.widget.gridView;

import android.content.Context;

import com.jh.placerTemplate.analytical.layout.model.Grid;

/**
* @Description: 分页中的一页宫格
*/
public class SonGridView extends GridView {

	public SonGridView(Context context, Grid grid) {
		super(context, grid);
	}
}
