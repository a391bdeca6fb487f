/*
 * Declares two image-view callbacks: dismissFont and setImageSideiItemDto.
 */
package com.jh.placerTemplate.imageInterface;

import com.jh.templateinterface.model.SideiItemDto;

public interface ImageInterFace {
	 void dismissFont();
	 void setImageSideiItemDto(SideiItemDto sideiDto);
}
