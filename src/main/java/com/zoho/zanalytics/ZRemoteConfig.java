/*
 * Single-instance holder for remote configuration state: string-keyed condition values, conditions
 * and parameters in insertion order, queued Configuration objects, and a mutable list of four
 * supported condition keys.
 */
package com.zoho.zanalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public enum ZRemoteConfig {
    INSTANCE;

    public LinkedHashMap<String, LinkedList<String>> conditionValues = new LinkedHashMap<>();
    public LinkedHashMap<String, RemoteConfigCondition> conditions = new LinkedHashMap<>();
    public LinkedHashMap<String, RemoteConfigParam> parameters = new LinkedHashMap<>();
    public List<String> supportedConditionKeys = new ArrayList<>(Arrays.asList("appversion", "devicetype", "osversion", "countries"));
    public LinkedList<Configuration> configurations = new LinkedList<>();

    public static class Configuration {
    }

    public interface ConfigFetchStatus {
        void onFetched();
    }
}
