/*
 * Stand-in for the ad component's interface library (com.jinhe.publicAdvertisementInterface),
 * which is not part of this program: the ad data handed to the start page. No members are called.
 */
package com.jinhe.publicAdvertisementInterface.bean;

public class AdvertiseResponseDTO {
}
