/*
 * Extends GoogleApiService with one operation that sends a WatchfaceMessage.
 */
package com.rentefen.angrybirds.data.services;

import com.rentefen.common.data.vo.WatchfaceMessage;

import temple.watchface.common.data.services.GoogleApiService;

public interface MobileApiService extends GoogleApiService {

    public void sendData(WatchfaceMessage message);
}
