/*
 * Renders the layout held by LayoutControllerImpl. Containers whose position is "bottom" go into
 * the bottom parent, which is then made visible; all other containers go into the main parent, in
 * list order.
 */
package com.jh.placerTemplate.placer;

import android.widget.LinearLayout;

import com.jh.placerTemplate.analytical.layout.LayoutControllerImpl;
import com.jh.placerTemplate.analytical.layout.model.Container;
import com.jh.placerTemplate.placer.layout.ContainerLayout;

import java.util.ArrayList;

/**
 * 
* 功能描述:
* 画板
 */
public class Placer {
	
	private ArrayList<Container> layout;
	
	public Placer(){
		// Captured once at construction, so later layout changes need a new Placer.
		layout = LayoutControllerImpl.getInstance().getLayout();
	}
	
	public void draw(LinearLayout container , LinearLayout bottomPar){
		for (Container container2 : layout) {
			// A null position throws here; the comparison is exact and case-sensitive.
			if(container2.position.equals("bottom")){
				ContainerLayout mLayout = new ContainerLayout(bottomPar.getContext(), container2);
				bottomPar.setVisibility(LinearLayout.VISIBLE);
				bottomPar.addView(mLayout);
			}else{
				ContainerLayout mLayout = new ContainerLayout(container.getContext(), container2);
				container.addView(mLayout);
			}
			
		}
	}
}
