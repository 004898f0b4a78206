package cn.cyrenia.mcd.vo.base;

// 动态页面配置
public class FreePageVo {
}
