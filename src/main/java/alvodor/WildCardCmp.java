package alvodor;

import java.util.Vector;

/**
 * Wildcard compare string.
 * This class provides a simple match method based on wildcard comparsion rules.
 * Rules:
 * 1. '*' means match anyting.
 */
public class WildCardCmp
{
    //  All the literals in the pattern.
    private String segments[];
    //  The length of all the literals in the pattern.
    private int literalLength;
    private boolean matchFlag = false;
    // The pattern to match.
    private String pattern = null;  
    // The length of the pattern.
    private int patternLength; 
    // Does the pattern start with a '*'?
    private boolean leadingStar;
    // Does the pattern end with a '*'?
    private boolean trailingStar;

    /**
     * Returns true if toSearch match the pattern.
     * @param toSearch
     * @param pattern
     * @return true if toSearch matches the pattern or is null
     */
    public boolean isStringMatching(String toSearch, String pattern) {
        // if the string to search is null, return true.
        if ( toSearch == null ) {
            return true;
        }

        // Initialize the pattern variables.
        this.pattern = pattern;
        this.patternLength = pattern.length();
        this.literalLength = 0;
        this.leadingStar = this.trailingStar = false;
        // Check to see if it starts with a '*'
        if ( this.pattern.startsWith("*")) {
            this.leadingStar = true;
        }
        // Check to see if it ends with a '*' 
        if ( this.pattern.endsWith("*") && this.patternLength > 1) {
            this.trailingStar = true;
        }
        Vector vFragments = new Vector();

        int i = 0;
        StringBuffer buffer = new StringBuffer();
        
        //go through the pattern string
        while ( i < patternLength) {
        	char ch = pattern.charAt(i++);
        	switch (ch) {
        	 //encounter an '*'  
        	case '*':
        		//all the characters in the buffer form a pattern
        		//expression.
        		if ( buffer.length() > 0 ) {
        			vFragments.addElement(buffer.toString());
        			literalLength += buffer.length();
        			buffer.setLength(0);
        		}
        		break;
      
        	default :
        		//add the character to the buffer to form a pattern line
        		buffer.append(ch);
        	}
        } // while
        
        if ( buffer.length() > 0 ) {
            vFragments.addElement(buffer.toString());
            literalLength += buffer.length();
        }
        //save the pattern splited into the string array
        this.segments = new String[vFragments.size()];
        //fill each item of the array formed above with the string in the vector list
        vFragments.copyInto(this.segments);
        
        //call the compare function
        return matchAt(toSearch, 0, toSearch.length());
    } // isStringMatching

    // Matches the text up to the index last against the literal segments.
    private final boolean matchAt(String text, int offset, int last) {
        // Assume that the input from the user is valid and check for more conditions
        int textLength = text.length();

        // The text can not match if the last index is negative
        if (last < 0) { return false; }

        // A pattern made only of asterisks matches anything.
        if ((this.segments.length == 0) && (this.leadingStar || this.trailingStar)) {
            return true; // if pattern == "*" and var == ""
        } else if ( last == 0 ) { // an empty text only matches an empty pattern
        	if ( patternLength == 0 )
        		return true;
        	else
        		return false;
        } else if ( patternLength == 0 ) {  // pattern has nothing but text has contents.
            if ( last == 0 ) {
                return true;
            }
            else {
                return false;
            }
        }
        

        // if user's last index is larger than the text's length. Should not happen
        // but if it did, so just change it to the text's length
        if (last > textLength) { last = textLength; }

        // The text must be at least as long as all the literals together.
        int wildcardLength = last - literalLength;
 
        if (wildcardLength < 0) return false;

        int segmentCount = 0;
        int matchedUpTo  = 0;
        String nextLiteral = this.segments[segmentCount];
        int nextLiteralLength = nextLiteral.length();

        // check to make sure that the beginning of the text matches with first part of the pattern
        if (this.leadingStar == false) {
            if (regionMatches(text, 0, nextLiteral, 0, nextLiteralLength)) {
                // update the indexes for the next compare
                segmentCount++;
                matchedUpTo += nextLiteralLength;
            } else { 
                return false;
            } 
        }
        
        // Check to verify if there is more than one segment
        if (segments.length == 1 && this.leadingStar == false && this.trailingStar == false) {
            if (matchedUpTo == last) { return true; }
            else { return false; }
        }

        for ( ; segmentCount < segments.length ; segmentCount++) {
        	nextLiteral = this.segments[segmentCount];
        	// a literal containing a '\u0000' wildcard is not required to be found
        	int nullCharIndex = nextLiteral.indexOf(0);
        	int lastPossibleMatch;   //the maximum location where this literal can exist.

        	lastPossibleMatch = last - nextLiteral.length();
        	int locationOfLiteral = text.indexOf(nextLiteral, matchedUpTo);
        	
        	// Ensure that the index of the literal is within bounds.
        	if ( (locationOfLiteral != -1) && (locationOfLiteral <= lastPossibleMatch) ) {
        		//the returned index is associated with the string
        	}else {
        		locationOfLiteral = -1;
        	}
            
            //check to make sure that there is a match
            if (nullCharIndex < 0 && locationOfLiteral < 0) {
                // This means we have a failed case.
                return false;
            } else {
                // update the number of characters matched for the next compare
                matchedUpTo = locationOfLiteral + nextLiteral.length();
            }
        }

        // Without a trailing '*' the text must end with the last literal
        if ( ( this.trailingStar == false ) && ( matchedUpTo != last ) ) {
            int lastLiteralLength = nextLiteral.length();
            return regionMatches(text,
                    (last - lastLiteralLength),
                    nextLiteral,
                    0, lastLiteralLength);
        }
        if (segmentCount == segments.length) {
            return true;
        }
        
        else return false;
    }

    // Compares a region of both strings; a '\u0000' in the literal matches any character.
    private boolean regionMatches(String text,int textOffset,String literal,int literalOffset,int length) {
        while (length-- > 0) {
            char textChar = text.charAt(textOffset++);
            char literalChar = literal.charAt(literalOffset++);

            if (literalChar == '\u0000') {
                continue;
            }

            if (literalChar == textChar) {
                // Equal char
            } else {
                return false;
            }
        }
        return true;
    }

}


// end of file
