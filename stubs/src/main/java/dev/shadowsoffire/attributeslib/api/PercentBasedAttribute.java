// Stand-in for Apothic Attributes' PercentBasedAttribute: marks an attribute whose value reads as a percent.
package dev.shadowsoffire.attributeslib.api;

public interface PercentBasedAttribute {}
