package com.misanor.kdcc.common.services;

/**
 * BaseRequest under the splash's name for it.
 */
public class ServiceRequest extends BaseRequest {

    public ServiceRequest(SubAction subAction, Action action) {
        super(subAction, action);
    }
}
