// Stand-in for BeeCloud's BCResult: base type of all answers.
package cn.beecloud.async;

public interface BCResult {
}
