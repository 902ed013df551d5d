/*
 * Declares no members of its own beyond GoogleApiService and only gives that interface an
 * app-level name.
 */
package com.rentefen.angrybirds.data.services;

import temple.watchface.common.data.services.GoogleApiService;

public interface WearApiService extends GoogleApiService
{

}
