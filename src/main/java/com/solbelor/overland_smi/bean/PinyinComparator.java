/*
 * Orders BasePinynBean items by their sort letters, with special cases for "@" and "#".
 */
package com.solbelor.overland_smi.bean;

import java.util.Comparator;

public class PinyinComparator implements Comparator <BasePinynBean> {
    @Override
    public int compare(BasePinynBean o1, BasePinynBean o2) {
        //按首字母ABCDEFG...排序，"@"排最前，"#"排最后
        if(o1.getSortLetters().equals(o2.getSortLetters())){
            return 0;
        }else if(o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")){
            return -1;
        }else if(o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")){
            return 1;
        }else{
            // Plain String order for all other letters, for example "A" before "B". A null letter
            // on o1 throws earlier, at the first equals call.
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
